/*
 * Callbacks for like, dislike and report taps, each receiving an int position.
 */
package com.jallavex.agog.custom;

public interface ClickListener {
    void onLikeClicked(int pos);

    void onDisLikeClicked(int pos);

    void onReportClicked(int pos);
}
