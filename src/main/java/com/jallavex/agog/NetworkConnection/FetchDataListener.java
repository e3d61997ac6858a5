/*
 * Callbacks the request helpers invoke: a start notice, then an array result, a tagged object
 * result or a failure message.
 */
package com.jallavex.agog.NetworkConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public interface FetchDataListener {
    public void onFetchStart(boolean show);
    public void onFetchComplete(JSONArray array);
    public void onFetchFailure(String msg);
    public void onFetchCompleteJsonOject(JSONObject object, int mCaller, int mPosition);
}
