/*
 * Posts to the given URL as a Volley StringRequest whose body fields come from getParams, then
 * parses the text reply as JSON and routes it by its msg value to FetchDataListener.
 * onFetchStart(true) fires before the request is queued. On success the object is delivered with
 * mCaller and mPos. msg error, a reply that fails to parse, or a callback exception ends in
 * onFetchFailure, and other replies give onFetchComplete(null). Transport errors reduce the error
 * body to one message, as the other helpers do.
 */
package com.jallavex.agog.NetworkConnection;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.jallavex.agog.constant.AppConstant;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostApiRequestAnswer {
    /**
     * mCaller and mPos are never inspected here; they travel back unchanged with a successful
     * reply so the listener can match it to its call.
     */
    public void request(final Context context, final FetchDataListener listener, JSONObject jsonObject, String url, final int mCaller, final int mPos) throws JSONException {

        if (listener != null)
            listener.onFetchStart(true);
        Log.e("Url call", "" + url);
        Log.e("Data send", "" + jsonObject);
        // StringRequest hands back the raw body text, so JSON parsing happens in onResponse rather
        // than in Volley. A malformed reply therefore reaches the catch block, not the error
        // listener.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // With no listener, the reply is neither parsed nor logged.
                            if (listener != null) {
                                // The reply is parsed from text here; a non-JSON reply throws and
                                // is reported as a failure below.
                                JSONObject obj  = new JSONObject(response);
                                Log.e("Response get >>", "data>>>>" + obj);
                                if (obj != null) {
                                    if (obj.has("msg")) {
                                        // Matching ignores case. For example, {"msg":"Success"}
                                        // goes to onFetchCompleteJsonOject, {"msg":"error"} goes
                                        // to a generic failure, and {"status":1}, which has no
                                        // msg, goes to onFetchComplete(null).
                                        if (obj.getString("msg").equalsIgnoreCase("success"))
                                            listener.onFetchCompleteJsonOject(obj, mCaller, mPos);
                                        else if (obj.getString("msg").equalsIgnoreCase("error"))
                                            listener.onFetchFailure("Something went wrong. Please try again later");
                                        else
                                            listener.onFetchComplete(null);

                                    } else
                                        listener.onFetchComplete(null);
                                } else
                                    listener.onFetchComplete(null);
                            }
                        } catch (Exception ex) {
                            // Besides parse errors, an exception thrown inside a listener callback
                            // also lands here, so a listener can receive onFetchFailure right
                            // after a success or complete callback.
                            ex.printStackTrace();
                            if (listener != null)
                                listener.onFetchFailure("Something went wrong. Please try again later");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Connection loss is reported with a fixed message before the body is
                        // examined.
                        if (error instanceof NoConnectionError) {
                            listener.onFetchFailure("Network Connectivity Problem");
                        } else {
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                // The error body text is tried as JSON. {"error":"Duplicate
                                // answer"} reports Duplicate answer, while an HTML error page
                                // fails parsing and is reported as its raw text.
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
                                // A missing or empty error field falls back to the body text, so
                                // the message ends up empty only when the body itself is empty.
                                if (message.isEmpty()) message = volleyError.getMessage();
                                if (listener != null)
                                    listener.onFetchFailure(message);

                            } else {
                                // Errors without a body, such as timeouts, get a fixed message.
                                listener.onFetchFailure("Something went wrong. Please try again later");
                            }
                        }
                    }
                }) {
            // Volley calls getParams when it builds the POST body and encodes each map entry as a
            // key=value pair.
            @Override
            protected Map<String, String> getParams() {
                //get secure android id
                String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Map<String, String> params = new HashMap<String, String>();
                params.put("device_id", android_id);
                // Device type comes from the shared AppConstant setting, so every request sends
                // the same value.
                params.put("device_type", AppConstant.mDeviceType);
                params.put("discussion_id", "2");
                params.put("answer", "test @#£_&-+()?!;:'\"*€¥$%~`•|√π÷×¶∆");
                params.put("answer_is_active", "1");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "text/plain");
                return headers;
            }
        };
        JsonObjectRequest requestJSON = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (listener != null) {
                                Log.e("Response get >>", "data>>>>" + response);
                                if (response != null) {
                                    if (response.has("msg")) {
                                        if (response.getString("msg").equalsIgnoreCase("success"))
                                            listener.onFetchCompleteJsonOject(response, mCaller, mPos);
                                        else if (response.getString("msg").equalsIgnoreCase("error"))
                                            listener.onFetchFailure("Something went wrong. Please try again later");
                                        else
                                            listener.onFetchComplete(null);

                                    } else
                                        listener.onFetchComplete(null);
                                } else
                                    listener.onFetchComplete(null);
                            }
                        } catch (Exception ex) {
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
                                listener.onFetchFailure("Something went wrong. Please try again later");
                            }
                        }
                    }
                });

        // Caching is disabled before queuing. The method then returns, and every listener call
        // after onFetchStart happens later, when Volley delivers the result.
        request.setShouldCache(false);
        RequestQueueService.getInstance(context).addToRequestQueue(request);
    }
}
