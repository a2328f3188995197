/*
 * Stand-in for the auction's live API (www.auction.example/api/live_*, the YQL config's live statements): the live
 * categories, the rooms of the live hall (on air or finished, by category, paged), one room with its host, listings and
 * messages, a host's profile, the hosts that the signed-in user likes (a seller's likers) and the rooms that a signed-in
 * host creates. Rooms and messages come from data/chat.json, listings and sellers from data/auction.json; created rooms
 * and posted changes are kept for the process.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class AuctionLive implements StandIn.Service {
    private static final String HOST = "www.auction.example";
    private final JsonObject auction = StandIn.data("auction.json").getAsJsonObject();
    private final List<JsonObject> rooms = new ArrayList<>();

    AuctionLive() {
        for (JsonElement room : StandIn.data("chat.json").getAsJsonObject().getAsJsonArray("liveRooms")) {
            rooms.add(room.getAsJsonObject());
        }
    }

    @Override
    public synchronized boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals(HOST) || !call.path.startsWith("/api/live_")) return false;
        String[] path = call.path.substring("/api/".length()).split("/");
        switch (path[0]) {
            case "live_categories":
                JsonObject categories = new JsonObject();
                categories.add("categories", StandIn.data("chat.json").getAsJsonObject().get("liveCategories"));
                return call.json(categories);
            case "live_rooms":
                return call.method.equals("POST") ? call.json(room(create(call.json()))) : call.json(rooms(call));
            case "live_room":
                JsonObject found = path.length > 1 ? find(path[1]) : null;
                if (found == null) return notFound(call, "room");
                if (!call.method.equals("GET")) update(found, call.json());
                return call.json(room(found));
            case "live_room_listings":
                JsonObject listings = new JsonObject();
                JsonObject room = find(call.query.getOrDefault("roomId", ""));
                listings.add("listings", room == null ? new JsonArray() : listings(room));
                return call.json(listings);
            case "live_messages":
                return call.json(messages(call));
            case "live_reg_status":
            case "live_reg_status_v2": {
                // a signed-in user of the data may host rooms
                if (Login.user(call) == null) return call.reply(401, "application/json;charset=UTF-8", "{\"errors\":[{\"code\":\"401\"}]}");
                JsonObject status = new JsonObject();
                status.addProperty("regStatus", "active");
                status.addProperty("level", "normal");
                return call.json(status);
            }
            case "live_hosts_v2": {
                // the live hosts (the data's sellers) whose likers hold the signed-in user
                String liker = AuctionData.ecid(call);
                if (liker == null) return call.reply(401, "application/json;charset=UTF-8", "{\"errors\":[{\"code\":\"401\"}]}");
                JsonArray liked = new JsonArray();
                for (JsonElement seller : auction.getAsJsonArray("sellers")) {
                    JsonObject data = seller.getAsJsonObject();
                    if (data.has("likers") && data.getAsJsonArray("likers").contains(new JsonPrimitive(liker))) liked.add(host(data));
                }
                return call.json(ChatPapi.page("hosts", liked, call, 20));
            }
            case "live_host":
                JsonObject seller = path.length > 1 ? seller(path[1]) : null;
                return seller == null ? notFound(call, "host") : call.json(host(seller));
            default:
                return false;
        }
    }

    private boolean notFound(StandIn.Call call, String what) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", "404");
        error.addProperty("message", "no such live " + what);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return call.reply(404, "application/json;charset=UTF-8", answer.toString());
    }

    private JsonObject find(String id) {
        for (JsonObject room : rooms) if (room.get("id").getAsString().equals(id)) return room;
        return null;
    }

    /** The rooms of a status ("live", "finished", or both comma-separated), category, host and page. */
    private JsonObject rooms(StandIn.Call call) {
        String status = call.query.get("status");
        String category = call.query.get("liveCategoryId");
        String host = call.query.get("hostId");
        JsonArray matching = new JsonArray();
        for (JsonObject room : rooms) {
            if (status != null && !List.of(status.split(",")).contains(room.get("status").getAsString())) continue;
            if (category != null && !category.equals(room.get("category").getAsString())) continue;
            if (host != null && !host.equals(room.get("host").getAsString())) continue;
            String type = call.query.getOrDefault("type", "studio");
            if (!type.isEmpty() && !type.equals(room.has("type") ? room.get("type").getAsString() : "studio")) continue;
            matching.add(room(room));
        }
        return ChatPapi.page("rooms", matching, call, 20);
    }

    /** A room as the program's ECLiveRoom reads it. */
    private JsonObject room(JsonObject data) {
        JsonObject room = new JsonObject();
        String id = data.get("id").getAsString();
        room.addProperty("id", id);
        room.addProperty("type", data.has("type") ? data.get("type").getAsString() : "studio");
        for (String field : new String[]{"name", "description", "status", "chatRoomId"}) {
            if (data.has(field)) room.add(field, data.get(field));
        }
        // the id is the room's begin time (yyyyMMddHHmmss); a finished room ran for an hour
        java.time.LocalDateTime begin = java.time.LocalDateTime.parse(id, java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        room.addProperty("beginTs", begin + ":00Z");
        if (!data.get("status").getAsString().equals("live")) room.addProperty("endTs", begin.plusHours(1) + ":00Z");
        room.addProperty("likeCount", data.has("likes") ? data.get("likes").getAsInt() : 0);
        room.addProperty("roomUrl", "https://" + HOST + "/live/" + id);
        JsonObject seller = seller(data.get("host").getAsString());
        if (seller != null) room.add("host", host(seller));
        if (data.has("category")) {
            for (JsonElement category : StandIn.data("chat.json").getAsJsonObject().getAsJsonArray("liveCategories")) {
                if (category.getAsJsonObject().get("id").getAsInt() == data.get("category").getAsInt()) room.add("category", category);
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("pageViews", data.has("pageViews") ? data.get("pageViews").getAsInt() : 0);
        room.add(data.get("status").getAsString().equals("live") ? "liveStats" : "replayStats", stats);
        room.add("images", images("https://images.example/live/" + id + ".jpg"));
        room.add("listings", listings(data));
        if (data.has("currentListingId")) room.add("currentListingId", data.get("currentListingId"));
        JsonArray partner = new JsonArray();
        partner.add(property("liveId", "live-" + id));
        partner.add(property("chatRoomId", data.has("chatRoomId") ? data.get("chatRoomId").getAsString() : "live-" + id));
        partner.add(property("chatRoomName", data.has("chatRoomId") ? data.get("chatRoomId").getAsString() : "live-" + id));
        partner.add(property("name", data.get("name").getAsString()));
        room.add("partnerProperties", partner);
        return room;
    }

    private static JsonObject property(String name, String value) {
        JsonObject property = new JsonObject();
        property.addProperty("name", name);
        property.addProperty("value", value);
        return property;
    }

    private static JsonObject images(String url) {
        JsonObject image = new JsonObject();
        image.addProperty("url", url);
        image.addProperty("width", 640);
        image.addProperty("height", 360);
        JsonArray dimensions = new JsonArray();
        dimensions.add(image);
        JsonObject images = new JsonObject();
        images.add("dimensions", dimensions);
        return images;
    }

    /** A room's listings, from auction.json's listings. */
    private JsonArray listings(JsonObject room) {
        JsonArray listings = new JsonArray();
        int ordinal = 1;
        for (JsonElement id : room.getAsJsonArray("listings")) {
            for (JsonElement element : auction.getAsJsonArray("listings")) {
                JsonObject data = element.getAsJsonObject();
                if (!data.get("id").getAsString().equals(id.getAsString())) continue;
                JsonObject listing = new JsonObject();
                listing.addProperty("id", room.get("id").getAsString() + "-" + data.get("id").getAsString());
                listing.addProperty("appListingId", data.get("id").getAsString());
                listing.addProperty("roomId", room.get("id").getAsString());
                listing.addProperty("name", data.get("title").getAsString());
                listing.addProperty("price", data.get("price").getAsDouble());
                listing.addProperty("stock", data.get("stock").getAsInt());
                listing.addProperty("roomOrdinal", ordinal++);
                listing.addProperty("status", data.get("stock").getAsInt() > 0 ? "normal" : "soldOut");
                listing.addProperty("type", data.get("buyPrice").getAsInt() > 0 ? "basic" : "bid");
                listing.addProperty("url", "https://tw.bid.yahoo.com/item/" + data.get("id").getAsString());
                JsonObject image = new JsonObject();
                image.addProperty("url", "https://images.example/listing/" + data.get("id").getAsString() + ".jpg");
                JsonArray list = new JsonArray();
                list.add(image);
                JsonObject images = new JsonObject();
                images.add("images", list);
                listing.add("images", images);
                listings.add(listing);
            }
        }
        return listings;
    }

    private JsonObject seller(String id) {
        for (JsonElement seller : auction.getAsJsonArray("sellers")) {
            if (seller.getAsJsonObject().get("id").getAsString().equals(id)) return seller.getAsJsonObject();
        }
        return null;
    }

    private JsonObject host(JsonObject seller) {
        JsonObject host = new JsonObject();
        String id = seller.get("id").getAsString();
        host.addProperty("id", id);
        host.addProperty("guid", id);
        host.addProperty("name", seller.get("name").getAsString());
        host.addProperty("status", "normal");
        JsonObject desc = new JsonObject();
        desc.addProperty("about", seller.get("name").getAsString() + " goes live on the auction");
        desc.addProperty("email", id.toLowerCase() + "@mail.example");
        host.addProperty("introDesc", desc.toString());
        int likes = 0;
        for (JsonObject room : rooms) if (room.get("host").getAsString().equals(id)) likes += room.has("likes") ? room.get("likes").getAsInt() : 0;
        host.addProperty("likeCount", likes);
        host.addProperty("followerCount", seller.get("rating").getAsInt() / 10);
        host.addProperty("appFollowerCount", AuctionData.followers(id).size());
        host.add("avatar", images("https://images.example/live/host/" + id + ".jpg"));
        return host;
    }

    /** A room's chat messages, by its chat room id, paged from the newest. */
    private JsonObject messages(StandIn.Call call) {
        String chatRoomId = call.query.getOrDefault("chatRoomId", "");
        JsonArray messages = new JsonArray();
        for (JsonObject room : rooms) {
            if (!chatRoomId.equals(room.has("chatRoomId") ? room.get("chatRoomId").getAsString() : "")) continue;
            long time = System.currentTimeMillis() - 60_000L * room.getAsJsonArray("messages").size();
            for (JsonElement element : room.getAsJsonArray("messages")) {
                JsonObject data = element.getAsJsonObject();
                JsonObject message = new JsonObject();
                message.addProperty("chatRoomId", chatRoomId);
                message.addProperty("nickname", data.get("sender").getAsString());
                message.addProperty("role", data.get("sender").getAsString().equals("coinhouse") ? "host" : "viewer");
                message.addProperty("type", "message");
                message.addProperty("content", data.get("text").getAsString());
                message.addProperty("timestamp", String.valueOf(time += 60_000L));
                messages.add(message);
            }
        }
        return ChatPapi.page("messages", messages, call, 50);
    }

    /** A room that the host's post form creates. */
    private JsonObject create(JsonObject request) {
        JsonObject room = new JsonObject();
        room.addProperty("id", String.format("%014d", 20240601000000L + rooms.size()));
        room.addProperty("name", request.has("name") ? request.get("name").getAsString() : "");
        room.addProperty("description", request.has("description") ? request.get("description").getAsString() : "");
        room.addProperty("type", request.has("type") ? request.get("type").getAsString() : "studio");
        room.addProperty("status", "live");
        room.addProperty("host", "Y1234567890");
        room.add("listings", new JsonArray());
        room.add("messages", new JsonArray());
        rooms.add(room);
        return room;
    }

    private static void update(JsonObject room, JsonObject request) {
        for (String field : new String[]{"name", "description", "status", "currentListingId"}) {
            if (request.has(field)) room.add(field, request.get(field));
        }
    }
}
