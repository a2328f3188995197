/*
 * Stand-in for the chat's PAPI (papi.{prod,pp,beta}.example/api/: im/v1, user/v1, common/v1): the signed-in user's
 * wssid and chat-server token, the channels and their members as the chat server stand-in (ChatIm) keeps them, a
 * new single channel with a seller, user profiles, the check of a message before it is sent (bad words refused),
 * search in the user's messages, stickers, localized strings and the service throttles; and on the auction's API
 * (its "papi" statements im_subscribe_state[_v2]) the broadcast subscription of the user: active for the owner of a
 * broadcast channel, eligible otherwise. The user is the one that the sign-in stand-in (Login) knows by the cookies.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class ChatPapi implements StandIn.Service {
    private static final List<String> HOSTS = List.of("papi.prod.example", "papi.pp.example", "papi.beta.example");
    private static final List<String> BAD_WORDS = List.of("scam", "fraud");
    private static final java.util.Map<String, java.util.Set<String>> BLOCKED = new java.util.HashMap<>();

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (call.host.equals("www.auction.example") && call.path.startsWith("/api/im_subscribe_state")) return subscribeState(call);
        if (!HOSTS.contains(call.host) || !call.path.startsWith("/api/")) return false;
        String[] path = call.path.substring("/api/".length()).split("/");
        String route = path[0] + "/" + path[1] + "/" + path[2];
        String property = call.query.getOrDefault("property", "auction2");
        synchronized (ChatIm.CHANNELS) {
            switch (call.method + " " + route) {
                case "GET user/v1/profiles":
                    return call.json(profiles(call.query.getOrDefault("users", "")));
                case "GET im/v1/users":
                    if (path.length > 4) return call.json(qnas(path[3]));
                    return path.length > 3 ? call.json(imUser(path[3])) : call.json(imUsers(call.query.getOrDefault("userIds", "")));
                case "GET im/v1/stickers":
                    return call.json(stickers(call.query.getOrDefault("ids", "")));
                case "GET common/v1/localization":
                    return call.json(localization(call.query.getOrDefault("keys", "")));
                default:
                    break;
            }
            String user = user(call);
            if (user == null) return error(call, 401, "99140301", "the cookies name no signed-in user");
            switch (call.method + " " + route) {
                case "GET im/v1/wssid": {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("wssid", UUID.randomUUID().toString());
                    return call.json(answer);
                }
                case "GET im/v1/apiTokens":
                    return call.json(token(user));
                case "POST common/v1/throttles": {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("service", call.query.getOrDefault("service", "im"));
                    answer.addProperty("action", call.query.get("action"));
                    answer.addProperty("level", "normal");
                    return call.json(answer);
                }
                case "GET im/v1/channels":
                    if (path.length > 4) return members(call, path[3], user);
                    if (path.length > 3) return channel(call, path[3], user);
                    return call.json(channels(call, property, user));
                case "POST im/v1/channels":
                    return create(call, property, user);
                case "PUT im/v1/channels":
                case "POST im/v1/channels/members":
                    return call.reply(204, "application/json", "");
                case "POST im/v1/messages":
                    return validate(call, user);
                case "GET im/v1/messages":
                    return call.json(search(call, property, user));
                case "GET im/v1/messagesGrouped":
                    return call.json(grouped(call, property, user));
                case "GET user/v1/blacklist":
                case "POST user/v1/blacklist":
                case "DELETE user/v1/blacklist":
                    return call.json(blacklist(call, user));
                default:
                    return false;
            }
        }
    }

    /** The signed-in user's chat id: the sign-in stand-in's user for the request's cookies, in upper case. */
    /** The broadcast subscription of the signed-in user, as BroadcastSubscribe reads it. */
    private static boolean subscribeState(StandIn.Call call) throws IOException {
        String user = user(call);
        if (user == null) return error(call, 401, "99140301", "the cookies name no signed-in user");
        boolean owner;
        synchronized (ChatIm.CHANNELS) {
            owner = ChatIm.CHANNELS.stream().anyMatch(c -> c.type.equals("activity") && c.members.get(0).equalsIgnoreCase(user));
        }
        JsonObject broadcast = new JsonObject();
        broadcast.addProperty("status", owner ? "active" : "eligible");
        broadcast.addProperty("level", "normal");
        broadcast.addProperty("endTs", Instant.now().plusSeconds(owner ? 30L * 86400 : 0).toString());
        JsonObject answer = new JsonObject();
        answer.add("broadcast", broadcast);
        answer.addProperty("welcome", owner ? "" : "Start your broadcast channel");
        return call.json(answer);
    }

    private static String user(StandIn.Call call) {
        JsonObject user = Login.user(call);
        return user == null ? null : user.get("guid").getAsString().toUpperCase(Locale.US);
    }

    private static boolean error(StandIn.Call call, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return call.reply(status, "application/json;charset=UTF-8", answer.toString());
    }

    /** A chat-server token for the user (a JWT that the program reads its expiry from); ChatIm takes it on register. */
    private static JsonObject token(String user) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject header = new JsonObject();
        header.addProperty("typ", "JWT");
        header.addProperty("alg", "HS256");
        long now = Instant.now().getEpochSecond();
        JsonObject payload = new JsonObject();
        String id = UUID.randomUUID().toString();
        payload.addProperty("id", user);
        payload.addProperty("jti", id);
        payload.addProperty("iss", "papi");
        payload.addProperty("aud", "im");
        payload.addProperty("sub", user);
        // Here exp and iat go into the payload as strings, whereas a JWT's registered time claims
        // are JSON numbers of seconds since the epoch.
        payload.addProperty("exp", String.valueOf(now + 3600));
        payload.addProperty("iat", String.valueOf(now));
        payload.addProperty("tokenType", "access");
        payload.addProperty("scope", "im");
        // The third part is only the base64 of the token's id, not an HMAC-SHA256 over the header
        // and payload as a JWT whose header names alg HS256 carries, so any check of the signature
        // would refuse this token.
        String token = base64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(id.getBytes(StandardCharsets.UTF_8));
        ChatIm.TOKENS.put(token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("partnerUserId", user);
        return answer;
    }

    private static JsonObject profiles(String ids) {
        JsonArray users = new JsonArray();
        for (String id : ids.split(",")) {
            String nickname = ChatIm.nickname(id);
            if (nickname == null) continue;
            JsonObject user = new JsonObject();
            user.addProperty("id", id.toUpperCase(Locale.US));
            user.addProperty("nickname", nickname);
            user.addProperty("avatar", ChatIm.IMAGES + "avatar/" + id.toUpperCase(Locale.US) + ".png");
            users.add(user);
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        return answer;
    }

    private static JsonObject imUser(String id) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", id.toUpperCase(Locale.US));
        user.addProperty("nickname", ChatIm.nickname(id));
        user.addProperty("avatarUrl", ChatIm.IMAGES + "avatar/" + id.toUpperCase(Locale.US) + ".png");
        if (ChatIm.DATA.getAsJsonObject("replies").has(id.toUpperCase(Locale.US))) {
            user.addProperty("welcome", "Welcome to " + ChatIm.nickname(id) + ", ask us anything.");
        }
        return user;
    }

    private static JsonObject imUsers(String ids) {
        JsonArray users = new JsonArray();
        for (String id : ids.split(",")) if (ChatIm.nickname(id) != null) users.add(imUser(id));
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        return answer;
    }

    /** A seller's automatic answers (data/chat.json qnas). */
    private static JsonObject qnas(String id) {
        JsonArray list = new JsonArray();
        JsonObject all = ChatIm.DATA.getAsJsonObject("qnas");
        if (all.has(id.toUpperCase(Locale.US))) {
            int rank = 0;
            for (JsonElement element : all.getAsJsonArray(id.toUpperCase(Locale.US))) {
                JsonObject qna = element.getAsJsonObject().deepCopy();
                qna.addProperty("qnaId", id.toUpperCase(Locale.US) + "-" + (++rank));
                qna.addProperty("qnaOwner", id.toUpperCase(Locale.US));
                qna.addProperty("rank", rank);
                list.add(qna);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("qnaList", list);
        return answer;
    }

    /** The users that the user blocked: listed (or the one asked for), added, removed. */
    private static JsonObject blacklist(StandIn.Call call, String user) {
        java.util.Set<String> blocked = BLOCKED.computeIfAbsent(user, u -> new java.util.TreeSet<>());
        if (call.method.equals("POST")) {
            for (JsonElement item : call.json().getAsJsonArray("blacklist")) {
                blocked.add(item.getAsJsonObject().get("userId").getAsString().toUpperCase(Locale.US));
            }
        } else if (call.method.equals("DELETE")) {
            blocked.remove(call.query.getOrDefault("userId", "").toUpperCase(Locale.US));
        }
        String only = call.query.get("userId");
        JsonArray items = new JsonArray();
        for (String id : blocked) {
            if (call.method.equals("GET") && only != null && !only.equalsIgnoreCase(id)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("userId", id);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("blacklist", items);
        return answer;
    }

    /** The sticker suites asked for (data/chat.json stickers: a suite's id and how many stickers it has). */
    private static JsonObject stickers(String ids) {
        JsonArray suites = new JsonArray();
        for (JsonElement element : ChatIm.DATA.getAsJsonArray("stickers")) {
            JsonObject data = element.getAsJsonObject();
            String id = data.get("id").getAsString();
            if (!List.of(ids.split(",")).contains(id)) continue;
            JsonArray stickers = new JsonArray();
            for (int i = 1; i <= data.get("count").getAsInt(); i++) {
                JsonObject sticker = new JsonObject();
                sticker.addProperty("name", id + "-" + i);
                sticker.add("src", image(ChatIm.IMAGES + "stickers/" + id + "-" + i + ".png", 240));
                sticker.add("thumbnail", image(ChatIm.IMAGES + "stickers/" + id + "-" + i + "-s.png", 120));
                stickers.add(sticker);
            }
            JsonObject suite = new JsonObject();
            suite.addProperty("id", id);
            suite.addProperty("menuImageUrl", ChatIm.IMAGES + "stickers/" + id + "-menu.png");
            suite.add("stickers", stickers);
            suites.add(suite);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("subject", "stickers");
        answer.add("stickerSuites", suites);
        return answer;
    }

    private static JsonObject image(String url, int size) {
        JsonObject image = new JsonObject();
        image.addProperty("url", url);
        image.addProperty("width", size);
        image.addProperty("height", size);
        return image;
    }

    private static JsonObject localization(String keys) {
        JsonArray strings = new JsonArray();
        for (String key : keys.split(",")) {
            if (key.isEmpty()) continue;
            JsonObject string = new JsonObject();
            string.addProperty("key", key);
            string.addProperty("value", "Notice: " + key.replace('_', ' '));
            strings.add(string);
        }
        JsonObject answer = new JsonObject();
        answer.add("localization", strings);
        return answer;
    }

    /** A channel as the program's PapiChannel reads it. */
    private static JsonObject papi(ChatIm.Channel channel) {
        JsonObject answer = new JsonObject();
        answer.addProperty("channelId", channel.id());
        answer.addProperty("channelType", channel.type);
        answer.addProperty("creatorId", channel.members.get(0));
        answer.addProperty("subject", channel.subject);
        answer.addProperty("memberTotal", channel.members.size());
        JsonArray members = new JsonArray();
        JsonArray users = new JsonArray();
        for (String id : channel.members) {
            JsonObject member = new JsonObject();
            member.addProperty("userId", id);
            member.addProperty("nickname", ChatIm.nickname(id));
            member.addProperty("avatar", ChatIm.IMAGES + "avatar/" + id + ".png");
            member.addProperty("role", "member");
            member.addProperty("status", "normal");
            member.addProperty("subscription", true);
            members.add(member);
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            users.add(user);
        }
        answer.add("members", members);
        answer.add("users", users);
        return answer;
    }

    private static ChatIm.Channel find(String id, String user) {
        ChatIm.Channel channel = ChatIm.channel(id);
        return channel != null && channel.members.contains(user) ? channel : null;
    }

    private static boolean channel(StandIn.Call call, String id, String user) throws IOException {
        ChatIm.Channel channel = find(id, user);
        return channel == null ? error(call, 404, "42240005", "no such channel") : call.json(papi(channel));
    }

    private static boolean members(StandIn.Call call, String id, String user) throws IOException {
        ChatIm.Channel channel = find(id, user);
        if (channel == null) return error(call, 404, "42240005", "no such channel");
        JsonObject answer = papi(channel);
        String only = call.query.get("userId");
        if (only != null) {
            JsonArray members = new JsonArray();
            for (JsonElement member : answer.getAsJsonArray("members")) {
                if (member.getAsJsonObject().get("userId").getAsString().equalsIgnoreCase(only)) members.add(member);
            }
            answer.add("members", members);
        }
        return call.json(answer);
    }

    private static JsonObject channels(StandIn.Call call, String property, String user) {
        List<String> ids = List.of(call.query.getOrDefault("channelId", "").split(","));
        JsonArray channels = new JsonArray();
        for (ChatIm.Channel channel : ChatIm.CHANNELS) {
            if (!channel.property.equals(property) || !channel.members.contains(user)) continue;
            if (call.query.containsKey("channelId") && ids.stream().noneMatch(channel.id()::equalsIgnoreCase)) continue;
            channels.add(papi(channel));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("resultsTotal", channels.size());
        pagination.addProperty("nextOffset", channels.size());
        JsonObject answer = new JsonObject();
        answer.add("channels", channels);
        answer.add("pagination", pagination);
        return answer;
    }

    /** A single channel of the user with another user (a seller of the data); an unknown user is refused. */
    private static boolean create(StandIn.Call call, String property, String user) throws IOException {
        String peer = null;
        for (JsonElement member : call.json().getAsJsonArray("users")) {
            String id = member.getAsJsonObject().get("id").getAsString().toUpperCase(Locale.US);
            if (!id.equals(user)) peer = id;
        }
        if (peer == null || ChatIm.nickname(peer) == null) return error(call, 400, "42240005", "no such user to talk to");
        return call.json(papi(ChatIm.single(property, user, peer)));
    }

    /** The check of a message before it is sent: a text with a bad word is refused, and the message is answered. */
    private static boolean validate(StandIn.Call call, String user) throws IOException {
        JsonObject request = call.json();
        ChatIm.Channel channel = find(request.get("channelId").getAsString(), user);
        if (channel == null) return error(call, 403, "42240004", "you are not a member of this channel");
        JsonObject value = request.has("value") && request.get("value").isJsonObject() ? request.getAsJsonObject("value") : new JsonObject();
        String text = value.has("content") && value.get("content").isJsonPrimitive() ? value.get("content").getAsString() : "";
        JsonArray hits = new JsonArray();
        for (String word : BAD_WORDS) if (text.toLowerCase(Locale.US).contains(word)) hits.add(word);
        if (hits.size() > 0) return error(call, 400, "42240316", "the text holds a bad word");
        JsonObject answer = new JsonObject();
        answer.addProperty("channelId", channel.id());
        answer.addProperty("type", request.get("type").getAsString());
        answer.addProperty("sender", user);
        answer.addProperty("sendTime", System.currentTimeMillis());
        return call.json(answer);
    }

    /** A message of the chat server as the program's PAPI message parser reads it (its payload, ids, createdTs). */
    private static JsonObject message(ChatIm.Channel channel, JsonObject message) {
        JsonObject answer = JsonParser.parseString(message.get("msgContent").getAsString()).getAsJsonObject();
        answer.addProperty("channelId", channel.id());
        answer.addProperty("messageId", message.get("msgID").getAsString());
        answer.addProperty("sender", message.get("senderID").getAsString().toUpperCase(Locale.US));
        answer.addProperty("createdTs", Instant.ofEpochMilli(message.get("sendTime").getAsLong()).toString().replaceAll("\\.\\d+Z$", "Z"));
        return answer;
    }

    /** Whether the message is of one of the types asked for (msgType or msgTypes; all when none) and its text holds the keyword. */
    private static boolean matches(JsonObject message, String keyword, StandIn.Call call) {
        JsonObject payload = JsonParser.parseString(message.get("msgContent").getAsString()).getAsJsonObject();
        String types = call.query.getOrDefault("msgType", call.query.get("msgTypes"));
        if (types != null && !List.of(types.split(",")).contains(payload.get("type").getAsString())) return false;
        JsonObject content = payload.getAsJsonObject("content");
        String text = content.has("content") ? content.get("content").getAsString()
                : content.has("title") ? content.get("title").getAsString() : "";
        return !keyword.isEmpty() && text.toLowerCase(Locale.US).contains(keyword.toLowerCase(Locale.US));
    }

    /** The user's messages (of one channel, or all) whose text holds the keyword, newest first. */
    private static JsonObject search(StandIn.Call call, String property, String user) {
        String keyword = call.query.getOrDefault("content", "");
        String only = call.query.get("channelId");
        JsonArray messages = new JsonArray();
        for (ChatIm.Channel channel : ChatIm.CHANNELS) {
            if (!channel.property.equals(property) || !channel.members.contains(user)) continue;
            if (only != null && !channel.id().equalsIgnoreCase(only)) continue;
            for (int i = channel.messages.size() - 1; i >= 0; i--) {
                if (matches(channel.messages.get(i), keyword, call)) messages.add(message(channel, channel.messages.get(i)));
            }
        }
        return page("messages", messages, call, 30);
    }

    /** A page of the list as the PAPI answers it: the items from the query's offset up to its limit, and the pagination. */
    static JsonObject page(String name, JsonArray items, StandIn.Call call, int limitByDefault) {
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", String.valueOf(limitByDefault)));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) page.add(items.get(i));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("resultsTotal", items.size());
        pagination.addProperty("nextOffset", Math.min(items.size(), offset + limit));
        JsonObject answer = new JsonObject();
        answer.add(name, page);
        answer.add("pagination", pagination);
        return answer;
    }

    /** The hits of the keyword by channel and by message type. */
    private static JsonObject grouped(StandIn.Call call, String property, String user) {
        String keyword = call.query.getOrDefault("content", "");
        JsonArray hitChannels = new JsonArray();
        JsonObject byType = new JsonObject();
        for (ChatIm.Channel channel : ChatIm.CHANNELS) {
            if (!channel.property.equals(property) || !channel.members.contains(user)) continue;
            JsonArray hits = new JsonArray();
            for (int i = channel.messages.size() - 1; i >= 0; i--) {
                JsonObject message = channel.messages.get(i);
                if (!matches(message, keyword, call)) continue;
                hits.add(message(channel, message));
                String type = JsonParser.parseString(message.get("msgContent").getAsString()).getAsJsonObject().get("type").getAsString();
                if (!byType.has(type)) byType.add(type, new JsonArray());
                byType.getAsJsonArray(type).add(message(channel, message));
            }
            if (hits.size() == 0) continue;
            JsonObject hit = new JsonObject();
            hit.addProperty("channelId", channel.id());
            hit.addProperty("channelType", channel.type);
            hit.add("hitMessages", hits);
            hitChannels.add(hit);
        }
        JsonArray hitMessagesPerType = new JsonArray();
        for (String type : byType.keySet()) {
            JsonObject hit = new JsonObject();
            hit.addProperty("type", type);
            hit.add("messages", byType.get(type));
            hit.addProperty("resultsTotal", byType.getAsJsonArray(type).size());
            hitMessagesPerType.add(hit);
        }
        JsonObject answer = new JsonObject();
        answer.add("hitChannels", hitChannels);
        answer.add("hitMessagesPerType", hitMessagesPerType);
        return answer;
    }
}
