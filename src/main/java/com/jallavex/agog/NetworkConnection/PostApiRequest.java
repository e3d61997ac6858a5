/*
 * Sends a JSON object as an uncached Volley POST and maps the server's reply onto
 * FetchDataListener callbacks. onFetchStart(true) fires before the request is queued. A reply
 * whose msg is success goes to onFetchCompleteJsonOject together with the caller's tags, msg error
 * becomes a generic failure, and any other reply becomes onFetchComplete(null). Transport errors
 * use the same message extraction as the GET helper.
 */
package com.jallavex.agog.NetworkConnection;

import android.content.Context;
import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PostApiRequest {
    /**
     * Posts the JSON body; mCaller and mPosition are not read here, only handed back on success so
     * the listener can tell which call finished.
     */
    public void request(final Context context, final FetchDataListener listener, JSONObject jsonObject, String url,final int mCaller,final int mPosition) throws JSONException {

        if (listener != null)
            listener.onFetchStart(true);
        Log.e("Url call", "" + url);
        Log.e("Data send", "" + jsonObject);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (listener != null) {
                                Log.e("Response get >>", "data>>>>" + response);
                                if (response != null) {
                                    // msg is compared ignoring case, so Success or SUCCESS also
                                    // counts, while a reply like {"msg":"pending"} or one without
                                    // msg yields onFetchComplete(null).
                                    if(response.has("msg")) {
                                        if (response.getString("msg").equalsIgnoreCase("success"))
                                            listener.onFetchCompleteJsonOject(response,mCaller,mPosition);
                                        else if (response.getString("msg").equalsIgnoreCase("error"))
                                            listener.onFetchFailure("Something went wrong. Please try again later");
                                        else
                                            listener.onFetchComplete(null);

                                    }else
                                        listener.onFetchComplete(null);
                                } else
                                    listener.onFetchComplete(null);
                            }
                        } catch (Exception ex) {
                            // The exception is only printed. If a listener callback throws, no
                            // further callback is sent.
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
                                // The error body is decoded with new String, which uses the
                                // platform default charset, and is then tried as JSON. The "error"
                                // field wins; otherwise the whole body text is passed on, so
                                // {"code":5} is reported verbatim.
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
                                if (message.isEmpty()) message = volleyError.getMessage();
                                if (listener != null)
                                    listener.onFetchFailure(message);

                            } else {
                                // Reached for errors that carry no response body, such as a
                                // timeout, and gives one fixed message.
                                listener.onFetchFailure("Something went wrong. Please try again later");
                            }
                        }
                    }
                });
        // Caching is off, so each call reaches the server instead of being answered from a stored
        // reply.
        request.setShouldCache(false);
        RequestQueueService.getInstance(context).addToRequestQueue(request);
    }
}
