/*
 * Issues an uncached Volley GET that expects a JSON array and reports the outcome through
 * FetchDataListener. onFetchStart fires synchronously before the request is queued. Later, the
 * success handler passes either a non-empty array or null, and the error handler reduces the
 * failure to one message string for onFetchFailure.
 */
package com.jallavex.agog.NetworkConnection;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetApiRequest {
    /**
     * Returns as soon as the request is queued, and show is only forwarded to onFetchStart, so the
     * listener decides what to display while the call runs.
     */
    public void request(final Context context, final FetchDataListener listener, String url, final boolean show) throws JSONException {

        if (listener != null)
            listener.onFetchStart(show);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            if (listener != null) {
                                // An empty reply such as [] is reported the same way as a missing
                                // one, as onFetchComplete(null), so for the listener null means no
                                // rows.
                                if (response != null && response.length() > 0)
                                    listener.onFetchComplete(response);
                                else
                                    listener.onFetchComplete(null);
                            }
                        } catch (Exception ex) {
                            // Exceptions thrown by the listener's own handling land here and are
                            // only printed; no failure callback follows.
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NoConnectionError) {
                            listener.onFetchFailure("Network Connectivity Problem");
                        } else {
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                // The raw error body becomes the message. A JSON body like
                                // {"error":"Invalid id"} yields Invalid id, while a non-JSON body
                                // such as Not found fails parsing and is passed on as the raw
                                // text.
                                VolleyError volleyError = new VolleyError(new String(error.networkResponse.data));
                                String message = "";
                                JSONObject obj;
                                try {
                                    obj = new JSONObject(volleyError.getMessage());
                                    if (obj.has("error"))
                                        message = obj.getString("error");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // An "error" key holding an empty string also falls back to the
                                // whole body text.
                                if (message.isEmpty()) message = volleyError.getMessage();
                                if (listener != null)
                                    listener.onFetchFailure(message);

                            } else {
                                listener.onFetchFailure("Something went wrong. Please try again later");
                            }
                        }
                    }
                });
        request.setShouldCache(false);
        RequestQueueService.getInstance(context).addToRequestQueue(request);
    }
}
