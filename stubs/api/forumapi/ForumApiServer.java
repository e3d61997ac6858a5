// Stand-in for the forum's JSON API server, which can't be reached from here. It keeps its tables
// in memory and serves, on a free port of 127.0.0.1, the calls the app makes under its base URL.
package forumapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForumApiServer {
    private static final String BASE = "/discussion_api/";

    public final List<JSONObject> discussions = new ArrayList<>();
    public final List<JSONObject> answers = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();
    /** Each device's latest action on an answer, keyed by answer id and device id. */
    private final Map<String, JSONObject> actions = new LinkedHashMap<>();
    private final HttpServer mServer;

    public ForumApiServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** The base URL the app's request URLs are built on, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + BASE;
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized int addDiscussion(String topic) throws JSONException {
        return insertDiscussion(new JSONObject().put("discussion_topic", topic)).getInt("discussion_id");
    }

    public synchronized int addAnswer(int discussionId, String answer) throws JSONException {
        return insertAnswer(new JSONObject().put("discussion_id", discussionId).put("answer", answer)).getInt("answer_id");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
        int status = 200;
        Object reply;
        try {
            if (exchange.getRequestMethod().equals("GET") && name.equals("discussion_table")) {
                reply = discussionTable();
            } else if (exchange.getRequestMethod().equals("GET") && name.startsWith("answers_table/")) {
                reply = answersOf(name.substring("answers_table/".length()));
            } else if (exchange.getRequestMethod().equals("POST")) {
                reply = post(name, body(exchange));
            } else {
                reply = null;
            }
            if (reply == null) {
                status = 404;
                reply = new JSONObject().put("error", "No such call: " + exchange.getRequestMethod() + " " + path);
            }
        } catch (JSONException e) {
            status = 400;
            reply = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request body as fields: a JSON object, or else a form-encoded body. */
    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            return new JSONObject(text);
        }
        JSONObject fields = new JSONObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private JSONObject post(String name, JSONObject in) throws JSONException {
        JSONObject row;
        switch (name) {
            case "discussionInsertAPI":
                row = insertDiscussion(in);
                break;
            case "answers_table_insert":
                row = insertAnswer(in);
                break;
            case "actions_table_insert":
                row = insertAction(in);
                break;
            case "reports_table_insert":
                row = answer(in.optString("answer_id")) == null ? null : copy(in, "answer_id", "discussion_id", "report_reason", "report_is_active");
                if (row != null) {
                    reports.add(row);
                }
                break;
            default:
                return null;
        }
        return row == null ? new JSONObject().put("msg", "error") : copy(row).put("msg", "success");
    }

    private JSONObject insertDiscussion(JSONObject in) throws JSONException {
        if (in.optString("discussion_topic").trim().isEmpty()) {
            return null;
        }
        JSONObject row = copy(in, "discussion_topic", "discussion_status", "device_id", "device_type");
        stamp(row.put("discussion_id", discussions.size() + 1));
        discussions.add(row);
        return row;
    }

    private JSONObject insertAnswer(JSONObject in) throws JSONException {
        int discussionId = in.optInt("discussion_id");
        if (in.optString("answer").trim().isEmpty() || discussionId < 1 || discussionId > discussions.size()) {
            return null;
        }
        JSONObject row = copy(in, "answer", "device_id", "device_type");
        row.put("answer_id", answers.size() + 1).put("discussion_id", discussionId)
                .put("answer_is_active", in.optInt("answer_is_active", 1));
        answers.add(stamp(row));
        return row;
    }

    private JSONObject insertAction(JSONObject in) throws JSONException {
        JSONObject answer = answer(in.optString("answer_id"));
        int type = in.optInt("action_type");
        if (answer == null || (type != 1 && type != 2)) {
            return null;
        }
        actions.put(answer.getInt("answer_id") + "/" + in.optString("device_id"),
                stamp(copy(in, "answer_id", "device_id", "device_type", "action_type")));
        JSONObject counted = counted(answer);
        return new JSONObject().put("likes", counted.get("likes")).put("dislikes", counted.get("dislikes"))
                .put("created_at", answer.get("created_at")).put("updated_at", now());
    }

    private JSONArray discussionTable() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject discussion : discussions) {
            Object latest = JSONObject.NULL;
            for (JSONObject answer : answers) {
                if (answer.getInt("discussion_id") == discussion.getInt("discussion_id")) {
                    latest = counted(answer);
                }
            }
            out.put(copy(discussion, "discussion_id", "discussion_topic").put("latest_answer", latest));
        }
        return out;
    }

    private JSONArray answersOf(String discussionId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject answer : answers) {
            if (String.valueOf(answer.getInt("discussion_id")).equals(discussionId)) {
                out.put(counted(answer));
            }
        }
        return out;
    }

    private JSONObject answer(String answerId) throws JSONException {
        for (JSONObject answer : answers) {
            if (String.valueOf(answer.getInt("answer_id")).equals(answerId)) {
                return answer;
            }
        }
        return null;
    }

    /** A copy of the answer with its like and dislike counts. */
    private JSONObject counted(JSONObject answer) throws JSONException {
        int likes = 0;
        int dislikes = 0;
        for (JSONObject action : actions.values()) {
            if (action.optString("answer_id").equals(answer.optString("answer_id"))) {
                if (action.optInt("action_type") == 1) {
                    likes++;
                } else {
                    dislikes++;
                }
            }
        }
        return copy(answer).put("likes", likes).put("dislikes", dislikes);
    }

    private static JSONObject copy(JSONObject in, String... keys) throws JSONException {
        return keys.length == 0 ? new JSONObject(in.toString()) : new JSONObject(in, keys);
    }

    private static JSONObject stamp(JSONObject row) throws JSONException {
        String now = now();
        return row.put("created_at", now).put("updated_at", now);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
