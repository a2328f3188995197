/*
 * Stand-in for the video API (video-api.example) that the player's SAPI media item provider asks for the videos of a
 * player: /v1/video/sapi/streams/<uuid,uuid,...> and /v1/audio/streams/<uuid> answer, for each asked id that
 * data/platform.json's "videos" holds, its title, live state and the stream to play (its URL and content type), in the
 * asked order; an unknown id is left out (none known: no items).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class VideoApi implements StandIn.Service {

    private static final String HOST = "video-api.example";

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals(HOST) || !call.method.equals("GET")) return false;
        boolean video = call.path.startsWith("/v1/video/sapi/streams/");
        if (!video && !call.path.startsWith("/v1/audio/streams/")) return false;
        JsonArray videos = StandIn.data("platform.json").getAsJsonObject().getAsJsonArray("videos");
        JsonArray items = new JsonArray();
        for (String id : call.path.substring(call.path.lastIndexOf('/') + 1).split(",")) {
            for (JsonElement known : videos) {
                JsonObject record = known.getAsJsonObject();
                if (!record.get("id").getAsString().equals(id)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("title", record.get("title").getAsString());
                item.addProperty("live_state", record.get("live_state").getAsString());
                JsonObject stream = new JsonObject();
                stream.addProperty("url", record.get(video ? "url" : "audio_url").getAsString());
                stream.addProperty("mime_type", video ? record.get("mime_type").getAsString() : "audio/mp4");
                item.add("stream", stream);
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return call.json(answer);
    }
}
