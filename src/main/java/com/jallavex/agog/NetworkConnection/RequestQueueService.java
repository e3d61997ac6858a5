/*
 * Keeps one process-wide Volley queue behind a lazily created singleton, plus static helpers for
 * one shared loading dialog and for alert dialogs with an OK button. Screens send requests through
 * getInstance and addToRequestQueue, and open the loading dialog with showProgressDialog and close
 * it with cancelProgressDialog around those requests.
 */
package com.jallavex.agog.NetworkConnection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's single Volley queue, the shared progress dialog and the alert dialogs the screens
 * show.
 */
public class RequestQueueService {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static RequestQueueService mInstance;
    /**
     * Static, so the code that ends a request can close a dialog opened from another call.
     */
    private static ProgressDialog mProgressDialog;
    private RequestQueue mRequestQueue;

    private RequestQueueService(Context context) {
        // Using the application context keeps the queue independent of the activity that first
        // asked for it.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized, so two threads calling this for the first time at once cannot build two
     * queues.
     */
    public static synchronized RequestQueueService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestQueueService(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /**
     * Shows the loading dialog over the activity, replacing one that is already showing.
     */
    public static void showProgressDialog(Activity activity) {
        // Closing any earlier dialog first means at most one loading dialog is tracked and
        // showing.
        cancelProgressDialog();
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Loading...");
        // The back key cannot dismiss it, so only cancelProgressDialog closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public static void cancelProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The field is cleared even when no dialog was showing, so a repeated cancel does nothing.
        mProgressDialog = null;
    }

    public static void showAlert(String message, Activity context) {
        showAlertSuccess("Error", message, context);
    }

    public static void showAlertSuccess(String title, String message, Activity context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
