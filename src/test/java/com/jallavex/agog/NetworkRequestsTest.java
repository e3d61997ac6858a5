/*
 * Calls GetApiRequest, PostApiRequest and PostApiRequestAnswer directly and records which listener
 * callback each one reaches, and with what. A small local HTTP server answers with chosen statuses
 * and bodies. It covers refused connections, error replies, unreadable bodies and the msg field of
 * a post reply. The Forum server covers a real answer insert. Each call is awaited by idling the
 * main looper until a callback sets the text.
 */
package com.jallavex.agog;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jallavex.agog.NetworkConnection.FetchDataListener;
import com.jallavex.agog.NetworkConnection.GetApiRequest;
import com.jallavex.agog.NetworkConnection.PostApiRequest;
import com.jallavex.agog.NetworkConnection.PostApiRequestAnswer;
import com.jallavex.agog.constant.AppConstant;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request helpers as the screens call them, and every outcome they report. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestsTest extends Forum {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the one outcome a request reports. */
    static class Outcome implements FetchDataListener {
        /**
         * Holds the outcome in readable form; it stays null until a callback other than
         * onFetchStart fires.
         */
        String text;

        @Override
        public void onFetchStart(boolean show) {
        }

        @Override
        public void onFetchComplete(JSONArray array) {
            text = "complete " + array;
        }

        @Override
        public void onFetchFailure(String msg) {
            text = "failure " + msg;
        }

        @Override
        public void onFetchCompleteJsonOject(JSONObject object, int mCaller, int mPosition) {
            // The caller and position echo the values passed to request, for example 7 and 3 from
            // post.
            text = "object " + object.optString("msg") + " " + mCaller + " " + mPosition;
        }
    }

    /** Replies the API stand-in never gives: status and body by path. */
    private static HttpServer serve(Map<String, String> replies) throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each reply is "status body", split at the first space: "404 {...}" gives status 404
            // and the JSON body.
            String[] reply = replies.get(exchange.getRequestURI().getPath()).split(" ", 2);
            byte[] body = reply[1].getBytes(UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String outcome(Outcome outcome) throws InterruptedException {
        waitFor(() -> outcome.text != null);
        return outcome.text;
    }

    private String get(String url) throws Exception {
        Outcome outcome = new Outcome();
        new GetApiRequest().request(context, outcome, url, false);
        return outcome(outcome);
    }

    private String post(String url) throws Exception {
        Outcome outcome = new Outcome();
        // Every post sends an empty answer with caller 7 and position 3, so a success shows as
        // "object ... 7 3".
        new PostApiRequest().request(context, outcome, new JSONObject().put("answer", ""), url, 7, 3);
        return outcome(outcome);
    }

    private String postAnswer(String url) throws Exception {
        Outcome outcome = new Outcome();
        new PostApiRequestAnswer().request(context, outcome, new JSONObject(), url, 5, 9);
        return outcome(outcome);
    }

    @Test
    public void errorsOfGetAndPostBecomeFailureMessages() throws Exception {
        int closedPort;
        // The socket closes when the block ends, so nothing listens on that port and a request to
        // it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpServer replies = serve(Map.of(
                "/error", "404 {\"error\":\"No such discussion\"}",
                "/plain", "500 Server fell over",
                "/garbled", "200 <html>"));
        String base = "http://127.0.0.1:" + replies.getAddress().getPort();
        // A refused connection gives the connectivity message. An error status with a JSON error
        // field gives that field. A plain-text error body is passed on as it is. A 200 reply that
        // is not JSON gives the generic message.
        Map<String, String> failures = Map.of(
                "http://127.0.0.1:" + closedPort + "/", "failure Network Connectivity Problem",
                base + "/error", "failure No such discussion",
                base + "/plain", "failure Server fell over",
                base + "/garbled", "failure Something went wrong. Please try again later");
        for (Map.Entry<String, String> failure : failures.entrySet()) {
            // The URL serves as the assertion message, so a failure names its case; GET and POST
            // must map each case the same way.
            assertEquals(failure.getKey(), failure.getValue(), get(failure.getKey()));
            assertEquals(failure.getKey(), failure.getValue(), post(failure.getKey()));
        }
        assertEquals("failure Something went wrong. Please try again later", postAnswer(base + "/garbled"));
        replies.stop(0);
    }

    @Test
    public void postReplyMsgDecidesTheOutcome() throws Exception {
        HttpServer replies = serve(Map.of(
                "/success", "200 {\"msg\":\"Success\"}",
                "/error", "200 {\"msg\":\"error\"}",
                "/pending", "200 {\"msg\":\"pending\"}",
                "/none", "200 {}"));
        String base = "http://127.0.0.1:" + replies.getAddress().getPort();

        // Only msg "Success" reaches onFetchCompleteJsonOject. "error" gives the generic failure,
        // and any other msg, or none, completes with a null array.
        assertEquals("object Success 7 3", post(base + "/success"));
        assertEquals("failure Something went wrong. Please try again later", post(base + "/error"));
        assertEquals("complete null", post(base + "/pending"));
        assertEquals("complete null", post(base + "/none"));
        replies.stop(0);
    }

    @Test
    public void answerFormPostStoresTheAnswer() throws Exception {
        server.addDiscussion("Best hiking boots?");
        server.addDiscussion("Tent or hammock?");

        // The stored fields do not come from the empty JSON object passed in: the server records
        // discussion 2 and a fixed answer text. The reply's msg is "success", with caller 5 and
        // position 9 echoed back.
        assertEquals("object success 5 9", postAnswer(AppConstant.mUrlAnswersPost));
        assertEquals(2, server.answers.get(0).getInt("discussion_id"));
        assertEquals("test @#£_&-+()?!;:'\"*€¥$%~`•|√π÷×¶∆", server.answers.get(0).getString("answer"));
    }
}
