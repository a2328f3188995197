/*
 * Stand-in for the chat server (the partner IM service that the chat SDK's stand-in, stubs/com/loftech/IMManager,
 * reaches on the IM domain of each property: POST /register, /events and /<request>, JSON in and out, answers
 * {"status": 0, ...}). It keeps the chat's state for the process, which ChatPapi reads too: the channels of
 * data/chat.json with their messages, read times and settings, the scheduled messages, the users' pending events and
 * the tokens that ChatPapi handed out. A user's text to a seller is answered by the seller (data/chat.json "replies"),
 * which reaches the user as an event.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

final class ChatIm implements StandIn.Service {
    /** The IM domains of the properties' chat-server accounts (JuikerConfigFactory) and their bots (ConfigProvider). */
    private static final Map<String, String> BOTS = Map.of(
            "ismarus-ap-94600.tw.juiker.net", "yahoo-bid-logbot1", "ismarus-sat-ap-94600.baby.juiker.net", "yahoo-bid-logbot1",
            "im-ap-97800.tw.juiker.net", "yahoo-mall-logbot1", "im-sat-ap-97800.baby.juiker.net", "yahoo-mall-logbot1");
    /** The PAPI property of each bot. */
    static final Map<String, String> PROPERTIES = Map.of("yahoo-bid-logbot1", "auction2", "yahoo-mall-logbot1", "mall");

    static final JsonObject DATA = StandIn.data("chat.json").getAsJsonObject();
    /** Where the chat's pictures are (the program loads chat images from its image CDN only); ChatImages serves them. */
    static final String IMAGES = "https://cdn.example/im/";
    static final List<Channel> CHANNELS = new ArrayList<>();
    /** Token -> user id, as ChatPapi handed them out. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> EVENTS = new HashMap<>();
    private static long sequence;
    private static long ids = 1000;

    static {
        // The seeded messages' send times count back from class loading. A message with minutesAgo
        // 5 is sent five minutes before the process first touches this class.
        for (JsonElement element : DATA.getAsJsonArray("channels")) {
            JsonObject data = element.getAsJsonObject();
            Channel channel = new Channel(data.has("property") ? data.get("property").getAsString() : "auction2",
                    data.get("type").getAsString(), data.get("subject").getAsString());
            for (JsonElement member : data.getAsJsonArray("members")) channel.members.add(member.getAsString());
            long now = System.currentTimeMillis();
            for (JsonElement m : data.getAsJsonArray("messages")) {
                JsonObject message = m.getAsJsonObject();
                channel.add(message.get("sender").getAsString(), payload(message), now - 60_000L * message.get("minutesAgo").getAsLong(), null);
            }
            // Every member's read time starts 100 minutes back, so seeded messages newer than that
            // count as unread for everyone except their sender.
            for (String member : channel.members) channel.lastRead.put(member, now - 60_000L * 100);
            CHANNELS.add(channel);
        }
    }

    /** One channel of the chat server. */
    static final class Channel {
        final String property;
        final String type;
        final String subject;
        final List<String> members = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> scheduled = new ArrayList<>();
        final Map<String, Long> lastRead = new HashMap<>();
        final Map<String, Integer> setting = new HashMap<>();
        final Map<String, Integer> attr = new HashMap<>();
        final Map<String, String> memo = new HashMap<>();

        Channel(String property, String type, String subject) {
            this.property = property;
            this.type = type;
            this.subject = subject;
        }

        /** The single channel's id as the program builds it: the bot and both users, the greater first, in lower case. */
        String id() {
            // The property must be a value of PROPERTIES, because get() on an empty result throws
            // NoSuchElementException. For members Bob and alice on auction2 the id is
            // yahoo-bid-logbot1:bob:alice.
            String bot = PROPERTIES.entrySet().stream().filter(e -> e.getValue().equals(property)).findFirst().get().getKey();
            List<String> users = members.stream().map(m -> m.toLowerCase(Locale.US))
                    .sorted(Comparator.reverseOrder()).collect(Collectors.toList());
            return bot + ":" + String.join(":", users);
        }

        JsonObject add(String sender, String payload, long time, String transId) {
            JsonObject message = new JsonObject();
            // One counter feeds both message ids (m…) and scheduled ids (s…), so no two ids repeat
            // within the process.
            message.addProperty("msgID", "m" + (++ids));
            message.addProperty("chID", id());
            message.addProperty("senderID", sender.toLowerCase(Locale.US));
            message.addProperty("sendTime", time);
            message.addProperty("msgContent", payload);
            if (transId != null) message.addProperty("transID", transId);
            messages.add(message);
            // Sorting after every add keeps messages in send-time order, which last() and the
            // paging in messages() depend on.
            messages.sort(Comparator.comparingLong(m -> m.get("sendTime").getAsLong()));
            return message;
        }

        int unread(String user) {
            long read = lastRead.getOrDefault(user, 0L);
            return (int) messages.stream().filter(m -> m.get("sendTime").getAsLong() > read
                    && !m.get("senderID").getAsString().equalsIgnoreCase(user)).count();
        }

        JsonObject last() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** A message's payload as the program's JuikerPayloadConverter reads it (type, version, content), from a data entry. */
    static String payload(JsonObject message) {
        JsonObject payload = new JsonObject();
        JsonObject content = new JsonObject();
        String type;
        if (message.has("text")) {
            type = "text";
            content.addProperty("content", message.get("text").getAsString());
        } else if (message.has("sticker")) {
            type = "sticker";
            content.addProperty("id", message.get("sticker").getAsString());
            content.addProperty("url", IMAGES + "stickers/" + message.get("sticker").getAsString() + ".png");
        } else if (message.has("listing")) {
            type = "listing";
            JsonObject listing = listing(message.get("listing").getAsString());
            content.addProperty("id", listing.get("id").getAsString());
            content.addProperty("title", listing.get("title").getAsString());
            content.addProperty("price", listing.get("price").getAsString());
            content.addProperty("type", listing.get("buyPrice").getAsInt() > 0 ? "buynow" : "bid");
            JsonObject image = new JsonObject();
            image.add("origin", image(IMAGES + "listing/" + listing.get("id").getAsString() + ".jpg", 640, 480));
            image.add("thumbnail", image(IMAGES + "listing/" + listing.get("id").getAsString() + "-s.jpg", 200, 150));
            JsonArray images = new JsonArray();
            images.add(image);
            content.add("images", images);
        } else if (message.has("collection")) {
            type = "collection";
            JsonArray blocks = new JsonArray();
            List<String> titles = new ArrayList<>();
            for (JsonElement id : message.getAsJsonArray("collection")) {
                JsonObject listing = listing(id.getAsString());
                titles.add(listing.get("title").getAsString());
                JsonObject image = new JsonObject();
                image.add("src", image(IMAGES + "listing/" + id.getAsString() + ".jpg", 640, 480));
                image.add("thumbnail", image(IMAGES + "listing/" + id.getAsString() + "-s.jpg", 200, 150));
                JsonObject block = new JsonObject();
                block.add("image", image);
                block.addProperty("link", "https://tw.bid.yahoo.com/item/" + id.getAsString());
                blocks.add(block);
            }
            content.addProperty("title", String.join(", ", titles));
            content.add("blocks", blocks);
        } else if (message.has("image")) {
            type = "image";
            String url = message.get("image").getAsString();
            content.add("src", image(url, 960, 1280));
            content.add("origin", image(url, 960, 1280));
            content.add("thumbnail", image(url.replace(".jpg", "-s.jpg"), 300, 400));
        } else {
            type = "video";
            String url = message.get("video").getAsString();
            content.addProperty("id", "v" + Math.abs(url.hashCode()));
            content.add("src", image(url, 1280, 720));
            JsonArray resized = new JsonArray();
            resized.add(image(url.replace(".mp4", "-480p.mp4"), 854, 480));
            content.add("resizeVideos", resized);
            content.add("thumbnail", image(url.replace(".mp4", ".jpg"), 320, 180));
        }
        payload.addProperty("type", type);
        payload.addProperty("version", "1");
        // the sender's app gives each message it sends a transaction id
        payload.addProperty("transId", java.util.UUID.randomUUID().toString());
        payload.add("content", content);
        return payload.toString();
    }

    private static JsonObject image(String url, int width, int height) {
        JsonObject image = new JsonObject();
        image.addProperty("url", url);
        image.addProperty("width", width);
        image.addProperty("height", height);
        return image;
    }

    static JsonObject listing(String id) {
        for (JsonElement listing : StandIn.data("auction.json").getAsJsonObject().getAsJsonArray("listings")) {
            if (listing.getAsJsonObject().get("id").getAsString().equals(id)) return listing.getAsJsonObject();
        }
        throw new IllegalArgumentException("no listing " + id);
    }

    static Channel channel(String id) {
        for (Channel channel : CHANNELS) if (channel.id().equalsIgnoreCase(id)) return channel;
        return null;
    }

    /** The channel between the two users on the property, made when they first talk. */
    static Channel single(String property, String user, String peer) {
        for (Channel channel : CHANNELS) {
            if (channel.property.equals(property) && channel.type.equals("single")
                    && channel.members.contains(user) && channel.members.contains(peer)) return channel;
        }
        Channel channel = new Channel(property, "single", nickname(peer));
        channel.members.add(user);
        channel.members.add(peer);
        CHANNELS.add(channel);
        return channel;
    }

    /** A user's nickname: the users of data/users.json, the sellers of data/auction.json and the stores (data/chat.json storeUsers). */
    static String nickname(String id) {
        for (JsonElement user : StandIn.data("users.json").getAsJsonObject().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("guid").getAsString().equalsIgnoreCase(id)) return user.getAsJsonObject().get("nickname").getAsString();
        }
        for (JsonElement seller : StandIn.data("auction.json").getAsJsonObject().getAsJsonArray("sellers")) {
            if (seller.getAsJsonObject().get("id").getAsString().equalsIgnoreCase(id)) return seller.getAsJsonObject().get("name").getAsString();
        }
        JsonElement store = DATA.getAsJsonObject("storeUsers").get(id.toUpperCase(Locale.US));
        return store == null ? null : StoreCatalogue.store(store.getAsString()).get("name").getAsString();
    }

    static void event(String user, String type, JsonObject data) {
        synchronized (EVENTS) {
            JsonObject event = new JsonObject();
            event.addProperty("seq", ++sequence);
            event.addProperty("type", type);
            event.add("data", data);
            EVENTS.computeIfAbsent(user, u -> new ArrayList<>()).add(event);
            EVENTS.notifyAll();
        }
    }

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        String bot = BOTS.get(call.host);
        if (bot == null || !call.method.equals("POST")) return false;
        JsonObject request = call.json();
        String user = request.has("password") ? TOKENS.get(request.get("password").getAsString()) : null;
        // The token must have been issued by ChatPapi for exactly this userID (case ignored). A
        // missing password gives a null user and a 401.
        if (user == null || !user.equalsIgnoreCase(request.get("userID").getAsString())) {
            return call.reply(401, "application/json", "{\"status\":401,\"message\":\"the token does not name this user\"}");
        }
        String name = call.path.substring(1);
        // Events are read outside the CHANNELS lock because the read can wait up to 20 seconds;
        // only EVENTS is held, and wait() releases it.
        if (name.equals("events")) return call.json(events(user, request.get("after").getAsLong()));
        JsonObject answer;
        synchronized (CHANNELS) {
            answer = request(name, PROPERTIES.get(bot), user, request);
        }
        // Only an unknown request name yields null, and the call is then left unanswered.
        if (answer == null) return false;
        if (!answer.has("status")) answer.addProperty("status", 0);
        return call.json(answer);
    }

    /** The user's events after the given one, waiting a while for one to come. */
    private static JsonObject events(String user, long after) {
        JsonArray list = new JsonArray();
        synchronized (EVENTS) {
            long until = System.currentTimeMillis() + 20_000;
            while (true) {
                for (JsonObject event : EVENTS.getOrDefault(user, List.of())) {
                    if (event.get("seq").getAsLong() > after) list.add(event);
                }
                long left = until - System.currentTimeMillis();
                if (list.size() > 0 || left <= 0) break;
                try {
                    EVENTS.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("events", list);
        return answer;
    }

    private static JsonObject request(String name, String property, String user, JsonObject request) {
        JsonObject answer = new JsonObject();
        Channel channel = request.has("chID") && !request.get("chID").isJsonNull() ? channel(request.get("chID").getAsString()) : null;
        if (channel != null && (!channel.property.equals(property) || !channel.members.contains(user))) channel = null;
        switch (name) {
            case "register":
                return answer;
            case "queryGroupChannelListInfo": {
                List<String> types = new ArrayList<>();
                for (JsonElement type : request.getAsJsonArray("chTypes")) types.add(type.getAsString());
                int setting = request.get("userSetting").getAsInt();
                long before = request.get("lastMsgTime").getAsLong();
                int count = Math.abs(request.get("count").getAsInt());
                List<Channel> list = new ArrayList<>();
                for (Channel c : CHANNELS) {
                    if (!c.property.equals(property) || !c.members.contains(user) || !types.contains("yahoo_" + c.type)) continue;
                    // A userSetting of 0 matches any setting. A user who never set one counts as
                    // 1.
                    if (setting != 0 && c.setting.getOrDefault(user, 1) != setting) continue;
                    JsonObject last = c.last();
                    // lastMsgTime pages backwards: with before > 0, only channels whose last
                    // message is strictly older than it are listed. Channels without messages are
                    // never listed.
                    if (last == null || (before > 0 && last.get("sendTime").getAsLong() >= before)) continue;
                    list.add(c);
                }
                list.sort(Comparator.comparingLong((Channel c) -> c.last().get("sendTime").getAsLong()).reversed());
                JsonArray channels = new JsonArray();
                list.stream().limit(count).forEach(c -> channels.add(info(c, user)));
                answer.add("channels", channels);
                return answer;
            }
            case "queryChannelInfo": {
                JsonArray channels = new JsonArray();
                if (channel != null) channels.add(info(channel, user));
                answer.add("channels", channels);
                return answer;
            }
            case "queryChannelReadInfo": {
                JsonArray readInfo = new JsonArray();
                if (channel != null) {
                    channel.lastRead.forEach((member, time) -> {
                        JsonObject info = new JsonObject();
                        info.addProperty("userID", member.toLowerCase(Locale.US));
                        info.addProperty("lastReadTime", time);
                        readInfo.add(info);
                    });
                }
                answer.add("readInfo", readInfo);
                return answer;
            }
            case "queryMessage":
                answer.add("messages", messages(channel, request));
                return answer;
            case "markRead":
                if (channel == null) return notFound(answer);
                channel.lastRead.put(user, request.get("lastReadTime").getAsLong());
                return answer;
            case "setChannelUserBehavior":
                return channel == null ? notFound(answer) : answer;
            case "setChannelUserSetting":
                if (channel == null) return notFound(answer);
                channel.setting.put(user, request.get("userSetting").getAsInt());
                return answer;
            case "setChannelUserAttr":
                if (channel == null) return notFound(answer);
                channel.attr.put(user, request.get("userAttr").getAsInt());
                if (!request.get("memo").isJsonNull()) channel.memo.put(user, request.get("memo").getAsString());
                return answer;
            case "queryUserUnreadChannels": {
                JsonArray channels = new JsonArray();
                for (Channel c : CHANNELS) {
                    if (!c.property.equals(property) || !c.members.contains(user) || c.unread(user) == 0) continue;
                    JsonObject info = new JsonObject();
                    info.addProperty("chID", c.id());
                    info.addProperty("chType", "yahoo_" + c.type);
                    info.addProperty("unreadCount", c.unread(user));
                    channels.add(info);
                }
                JsonObject unread = new JsonObject();
                unread.add("channels", channels);
                // The unread counts are not in the reply; they reach the user as an unread event
                // on the events poll.
                event(user, "unread", unread);
                return answer;
            }
            case "sendTextMessage":
            case "sendCustomMessage": {
                if (channel == null) return notFound(answer);
                String transId = request.has("transID") ? request.get("transID").getAsString() : null;
                JsonObject message = channel.add(user, request.get("msgContent").getAsString(), System.currentTimeMillis(), transId);
                // Setting the sender's read time to the message's own time makes
                // queryMessageReadCount count the sender as having read it. In a two-member
                // channel that gives readCount 1 and unreadCount 1.
                channel.lastRead.put(user, message.get("sendTime").getAsLong());
                for (String member : channel.members) if (!member.equals(user)) event(member, "message", message);
                reply(channel, user, request.get("msgContent").getAsString());
                return message.deepCopy();
            }
            case "broadcastMessages": {
                JsonArray sent = new JsonArray();
                for (JsonElement id : request.getAsJsonArray("chIDs")) {
                    Channel c = channel(id.getAsString());
                    if (c == null || !c.members.contains(user)) continue;
                    for (JsonElement m : request.getAsJsonArray("messages")) {
                        JsonObject message = c.add(user, m.getAsJsonObject().get("msgContent").getAsString(), System.currentTimeMillis(), null);
                        sent.add(message);
                        for (String member : c.members) if (!member.equals(user)) event(member, "message", message);
                    }
                }
                JsonArray broadcast = new JsonArray();
                broadcast.add(sent);
                answer.add("broadcast_messages", broadcast);
                return answer;
            }
            case "sendScheduleMessage": {
                long timeToSend = request.get("timeToSend").getAsLong();
                if (timeToSend <= System.currentTimeMillis()) {
                    answer.addProperty("status", 400);
                    answer.addProperty("message", "the time to send has passed");
                    return answer;
                }
                Channel c = channel(request.getAsJsonArray("chIDs").get(0).getAsString());
                if (c == null || !c.members.contains(user)) return notFound(answer);
                JsonObject scheduled = new JsonObject();
                scheduled.addProperty("chID", c.id());
                scheduled.addProperty("msgID", "s" + (++ids));
                scheduled.addProperty("senderID", user.toLowerCase(Locale.US));
                scheduled.addProperty("timeToSend", timeToSend);
                scheduled.addProperty("sendTime", timeToSend);
                // the server sends them at that time: each message's payload carries it, and the message's own id
                for (JsonElement m : request.getAsJsonArray("messages")) {
                    JsonObject content = JsonParser.parseString(m.getAsJsonObject().get("msgContent").getAsString()).getAsJsonObject();
                    content.addProperty("timeToSend", timeToSend);
                    content.addProperty("messageId", "s" + (++ids));
                    m.getAsJsonObject().addProperty("msgID", content.get("messageId").getAsString());
                    m.getAsJsonObject().addProperty("msgContent", content.toString());
                }
                scheduled.add("messages", request.getAsJsonArray("messages"));
                scheduled.addProperty("msgContent", request.getAsJsonArray("messages").get(0).getAsJsonObject().get("msgContent").getAsString());
                c.scheduled.add(scheduled);
                c.scheduled.sort(Comparator.comparingLong(s -> s.get("timeToSend").getAsLong()));
                return scheduled.deepCopy();
            }
            case "queryChannelScheduleMessage": {
                JsonArray messages = new JsonArray();
                if (channel != null) {
                    long time = request.get("timeToSend").getAsLong();
                    int count = request.get("count").getAsInt();
                    // count 3 gives the next three scheduled batches after time, earliest first.
                    // count -3 gives the three before time, latest first.
                    List<JsonObject> list = channel.scheduled.stream()
                            .filter(s -> count > 0 ? s.get("timeToSend").getAsLong() > time : s.get("timeToSend").getAsLong() < time)
                            .collect(Collectors.toList());
                    if (count < 0) Collections.reverse(list);
                    list.stream().limit(Math.abs(count)).forEach(messages::add);
                }
                answer.add("messages", messages);
                return answer;
            }
            case "deleteMessage": {
                List<String> ids = new ArrayList<>();
                for (JsonElement id : request.getAsJsonArray("msgIDs")) ids.add(id.getAsString());
                for (Channel c : CHANNELS) {
                    // a scheduled batch loses the messages named; a batch left empty (or named itself) is gone
                    for (JsonObject s : c.scheduled) {
                        JsonArray messages = s.getAsJsonArray("messages");
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            if (ids.contains(messages.get(i).getAsJsonObject().get("msgID").getAsString())) messages.remove(i);
                        }
                    }
                    c.scheduled.removeIf(s -> ids.contains(s.get("msgID").getAsString()) || s.getAsJsonArray("messages").isEmpty());
                }
                return answer;
            }
            case "queryMessageReadCount": {
                JsonArray result = new JsonArray();
                for (JsonElement id : request.getAsJsonArray("msgIDs")) {
                    for (Channel c : CHANNELS) {
                        for (JsonObject message : c.messages) {
                            if (!message.get("msgID").getAsString().equals(id.getAsString())) continue;
                            long time = message.get("sendTime").getAsLong();
                            int read = (int) c.members.stream().filter(m -> c.lastRead.getOrDefault(m, 0L) >= time).count();
                            JsonObject count = new JsonObject();
                            count.addProperty("msgID", id.getAsString());
                            count.addProperty("readCount", read);
                            count.addProperty("unreadCount", c.members.size() - read);
                            result.add(count);
                        }
                    }
                }
                answer.add("result", result);
                return answer;
            }
            default:
                return null;
        }
    }

    private static JsonObject notFound(JsonObject answer) {
        answer.addProperty("status", 404);
        answer.addProperty("message", "no such channel of this user");
        return answer;
    }

    /** A page of a channel's messages: before (count < 0, newest first) or after (count > 0) a message or a time; one by id. */
    private static JsonArray messages(Channel channel, JsonObject request) {
        JsonArray page = new JsonArray();
        if (!request.has("chID")) {
            for (Channel c : CHANNELS) {
                for (JsonObject message : c.messages) {
                    if (message.get("msgID").getAsString().equals(request.get("msgID").getAsString())) page.add(message);
                }
            }
            return page;
        }
        if (channel == null) return page;
        int count = request.get("count").getAsInt();
        long time;
        if (request.has("sendTime")) {
            time = request.get("sendTime").getAsLong();
        } else {
            // When msgID matches no message, count < 0 starts from Long.MAX_VALUE, which gives the
            // newest messages, and count > 0 starts from 0, which gives the oldest.
            time = channel.messages.stream().filter(m -> m.get("msgID").getAsString().equals(request.get("msgID").getAsString()))
                    .map(m -> m.get("sendTime").getAsLong()).findFirst().orElse(count < 0 ? Long.MAX_VALUE : 0L);
        }
        List<JsonObject> list = channel.messages.stream()
                .filter(m -> count < 0 ? m.get("sendTime").getAsLong() < time : m.get("sendTime").getAsLong() > time)
                .collect(Collectors.toList());
        if (count < 0) Collections.reverse(list);
        list.stream().limit(Math.abs(count)).forEach(page::add);
        return page;
    }

    /** The channel as the program's JuikerChannelConverter reads it, for this user. */
    private static JsonObject info(Channel channel, String user) {
        JsonObject info = new JsonObject();
        info.addProperty("chID", channel.id());
        info.addProperty("chType", "yahoo_" + channel.type);
        info.addProperty("subject", channel.subject);
        info.addProperty("unreadCount", channel.unread(user));
        JsonObject last = channel.last();
        if (last != null) {
            info.addProperty("lastMsgContent", last.get("msgContent").getAsString());
            info.addProperty("lastMsgSenderID", last.get("senderID").getAsString());
            info.addProperty("lastMsgTime", last.get("sendTime").getAsLong());
        }
        info.addProperty("lastReadTime", channel.lastRead.getOrDefault(user, 0L));
        info.addProperty("userAttr", channel.attr.getOrDefault(user, 0));
        if (channel.memo.containsKey(user)) info.addProperty("memo", channel.memo.get(user));
        info.addProperty("userSetting", channel.setting.getOrDefault(user, 1));
        info.addProperty("memberCount", channel.members.size());
        info.addProperty("isLiveMode", false);
        return info;
    }

    /** The seller's answer to a user's text, as data/chat.json's replies give it. */
    private static void reply(Channel channel, String user, String payload) {
        JsonObject replies = DATA.getAsJsonObject("replies");
        JsonObject sent = JsonParser.parseString(payload).getAsJsonObject();
        // Only text payloads get a seller's reply. Stickers, listings, images and other types go
        // unanswered.
        if (!"text".equals(sent.has("type") ? sent.get("type").getAsString() : null)) return;
        for (String member : channel.members) {
            if (member.equals(user) || !replies.has(member)) continue;
            JsonObject text = new JsonObject();
            text.addProperty("text", String.format(replies.get(member).getAsString(),
                    sent.getAsJsonObject("content").get("content").getAsString()));
            // Adding 1 ms puts the reply strictly after the user's message, which was stamped at
            // an earlier or equal time. The reply therefore sorts after it and stays unread for
            // the user, whose read time was set to their own message's time.
            JsonObject message = channel.add(member, payload(text), System.currentTimeMillis() + 1, null);
            event(user, "message", message);
        }
    }
}
