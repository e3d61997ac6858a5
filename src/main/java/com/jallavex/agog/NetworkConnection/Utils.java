package com.jallavex.agog.NetworkConnection;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    /**
     * True when the device has a connected network.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as no
        // internet.
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Shows an alert with the given title and message string resources and an OK button.
     */
    public static void alertBox(Context context, int title, int message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
