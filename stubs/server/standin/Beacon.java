/*
 * Stand-in for the analytics collection server (beacon.example/p, beacon-stage.example/p) to which YI13N's uploader
 * posts what it stored: a batch of a space id's events, or one direct beacon (its type and event name), is taken (and
 * counted per device's B cookie for the process); anything else is refused with 400, so that the uploader keeps it.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Beacon implements StandIn.Service {

    /** Events taken so far, per B cookie. */
    private static final Map<String, Integer> taken = new ConcurrentHashMap<>();

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.is("POST", "/p", "beacon.example", "beacon-stage.example")) return false;
        JsonObject batch;
        try {
            batch = call.json();
        } catch (JsonParseException e) {
            batch = new JsonObject();
        }
        boolean events = batch.has("events") && batch.get("events").isJsonArray();
        if (!batch.has("spaceid") || !(events || batch.has("type") && batch.has("event"))) {
            return call.reply(400, "application/json;charset=UTF-8", "{\"error\":\"not a batch of events or a beacon\"}");
        }
        int count = events ? batch.getAsJsonArray("events").size() : 1;
        JsonObject answer = new JsonObject();
        answer.addProperty("accepted", count);
        answer.addProperty("total", taken.merge(batch.has("bcookie") ? batch.get("bcookie").getAsString() : "", count, Integer::sum));
        return call.json(answer);
    }
}
