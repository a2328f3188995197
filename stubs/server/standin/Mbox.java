/*
 * Stand-in for the message box service (mbox.portal.example /v1/messages ...), which the shopping and auction
 * notification centres read: the signed-in user's messages (data/shared.json "mbox", keyed by login) of the
 * categories ("appId!type") that the request names, newest first, a page at a time; the count of those still unseen;
 * and the marks that the app sets (seen up to a time, or one message clicked), kept for the process.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Mbox implements StandIn.Service {

    private static final String HOST = "mbox.portal.example";

    /** Each user's messages, read once from the data, with the statuses that the app has set since. */
    private final Map<String, List<JsonObject>> boxes = new HashMap<>();

    @Override
    public synchronized boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals(HOST) || !call.path.startsWith("/v1/messages")) return false;
        JsonObject user = Login.user(call);
        if (user == null) return error(call, 401, "not signed in");
        List<JsonObject> box = boxes.computeIfAbsent(user.get("login").getAsString(), this::read);
        List<String> categories = Arrays.asList(call.query.getOrDefault("categories", "").split(","));
        List<JsonObject> asked = new ArrayList<>();
        for (JsonObject message : box) {
            if (categories.contains(message.get("category").getAsString())) asked.add(message);
        }
        asked.sort(Comparator.comparingLong((JsonObject m) -> m.get("createdAt").getAsLong()).reversed());

        if (call.is("GET", "/v1/messages")) {
            int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
            JsonArray page = new JsonArray();
            for (JsonObject message : asked.subList(Math.min(offset, asked.size()), Math.min(offset + limit, asked.size()))) {
                JsonObject shown = message.deepCopy();
                shown.remove("category");
                page.add(shown);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("resultsTotal", asked.size());
            answer.add("messages", page);
            JsonObject pagination = new JsonObject();
            if (offset + limit < asked.size()) pagination.addProperty("nextOffset", String.valueOf(offset + limit));
            answer.add("pagination", pagination);
            answer.addProperty("timestamp", System.currentTimeMillis());
            return call.json(answer);
        }
        if (call.is("GET", "/v1/messages/unseen")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("resultsTotal", asked.stream().filter(m -> m.get("status").getAsString().equals("unseen")).count());
            return call.json(answer);
        }
        if (call.is("PUT", "/v1/messages/seen")) {
            JsonElement until = call.json().get("unseenDate");
            if (until == null) return error(call, 400, "no unseenDate");
            for (JsonObject message : asked) {
                if (message.get("createdAt").getAsLong() <= until.getAsLong() && message.get("status").getAsString().equals("unseen")) {
                    message.addProperty("status", "seen");
                }
            }
            return call.reply(204, "application/json", "");
        }
        if (call.method.equals("PUT") && call.path.matches("/v1/messages/[^/]+/status")) {
            String id = call.path.split("/")[3];
            JsonElement status = call.json().get("markedMessageStatus");
            if (status == null || !List.of("unseen", "seen", "clicked").contains(status.getAsString())) {
                return error(call, 400, "bad status");
            }
            for (JsonObject message : box) {
                if (message.get("id").getAsString().equals(id)) {
                    message.addProperty("status", status.getAsString());
                    return call.reply(204, "application/json", "");
                }
            }
            return error(call, 404, "no message " + id);
        }
        return false;
    }

    private List<JsonObject> read(String login) {
        List<JsonObject> box = new ArrayList<>();
        JsonElement messages = StandIn.data("shared.json").getAsJsonObject().getAsJsonObject("mbox").get(login);
        if (messages != null) {
            for (JsonElement message : messages.getAsJsonArray()) box.add(message.getAsJsonObject().deepCopy());
        }
        return box;
    }

    private static boolean error(StandIn.Call call, int status, String message) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("code", status);
        detail.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", detail);
        return call.reply(status, "application/json;charset=UTF-8", answer.toString());
    }
}
