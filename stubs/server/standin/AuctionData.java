/*
 * The auction stand-in's data (README, "The server stand-in"): the categories, sellers and listings of data/auction.json,
 * and what the walks change while the stand-in runs (bids, questions, follows, posted items, carts and orders), kept in
 * memory. The auction's services (AuctionApi, AuctionPrism, AuctionGraphQL, AuctionMapi) answer from it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class AuctionData {

    static final JsonObject DATA = StandIn.data("auction.json").getAsJsonObject();
    private static final long START = System.currentTimeMillis() / 1000;
    /** The listings by id, in the data's order; posted items join them. */
    static final Map<String, JsonObject> LISTINGS = new LinkedHashMap<>();

    static {
        for (JsonElement listing : DATA.getAsJsonArray("listings")) {
            JsonObject copy = listing.getAsJsonObject().deepCopy();
            copy.addProperty("endTime", START + copy.get("endsInHours").getAsLong() * 3600);
            copy.addProperty("startTime", START - 86400);
            LISTINGS.put(copy.get("id").getAsString(), copy);
        }
    }

    /** The listings whose page was viewed, the latest first. */
    private static final LinkedHashSet<String> VIEWED = new LinkedHashSet<>();
    /** Each listing's bids, the first one first. */
    private static final Map<String, List<JsonObject>> BIDS = new HashMap<>();
    private static final Map<String, java.util.Set<String>> FOLLOWERS = new HashMap<>();
    private static final Map<String, java.util.Set<String>> FOLLOWED_ITEMS = new HashMap<>();
    private static final Map<String, List<JsonObject>> CARTS = new HashMap<>();

    /** The listings' questions, the data's first, then those that the walks ask. */
    static final List<JsonObject> QUESTIONS = new ArrayList<>();

    static {
        int n = 0;
        for (JsonElement q : DATA.getAsJsonArray("questions")) {
            JsonObject copy = q.getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(++n));
            copy.addProperty("time", START - 7200 + n * 60);
            if (copy.has("answer")) copy.addProperty("answerTime", START - 3600 + n * 60);
            QUESTIONS.add(copy);
        }
    }

    /** The orders, each with its status (103 paid, to be shipped; 105 shipped; 113 cancelled by the buyer). */
    static final List<JsonObject> ORDERS = new ArrayList<>();

    static {
        for (JsonElement o : DATA.getAsJsonArray("orders")) {
            JsonObject copy = o.getAsJsonObject().deepCopy();
            JsonObject listing = LISTINGS.get(copy.get("listing").getAsString());
            copy.addProperty("seller", listing.get("seller").getAsString());
            copy.addProperty("unitPrice", listing.get("price").getAsDouble());
            copy.addProperty("createTime", START - copy.get("daysAgo").getAsLong() * 86400);
            copy.addProperty("status", 103);
            ORDERS.add(copy);
        }
    }

    static synchronized JsonObject order(String id) {
        for (JsonObject o : ORDERS) if (o.get("id").getAsString().equals(id)) return o;
        return null;
    }

    private AuctionData() {
    }

    static synchronized List<JsonObject> questions(String listingId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : QUESTIONS) if (listingId == null || q.get("listing").getAsString().equals(listingId)) list.add(q);
        return list;
    }

    static synchronized JsonObject question(String id) {
        for (JsonObject q : QUESTIONS) if (q.get("id").getAsString().equals(id)) return q;
        return null;
    }

    static synchronized JsonObject ask(String listingId, String buyer, String text) {
        JsonObject q = object("id", String.valueOf(QUESTIONS.size() + 1), "listing", listingId, "buyer", buyer, "question", text,
                "time", System.currentTimeMillis() / 1000);
        QUESTIONS.add(q);
        return q;
    }

    /** The ratings that the user (an ecid) received: as a seller, from buyers; as a buyer ("of": "buyer"), from sellers. */
    static List<JsonObject> ratings(String ecid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("ratings")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get(r.has("of") ? "buyer" : "seller").getAsString().equals(ecid)) list.add(r);
        }
        return list;
    }

    /** The nickname of a seller, a bidder of the data or a user of users.json by their ecid. */
    static String nickname(String ecid) {
        JsonObject seller = seller(ecid);
        if (seller != null) return seller.get("nickname").getAsString();
        for (JsonElement b : DATA.getAsJsonArray("bidders")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(ecid)) return b.getAsJsonObject().get("nickname").getAsString();
        }
        for (JsonElement u : StandIn.data("users.json").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            JsonElement userEcid = DATA.getAsJsonObject("accounts").get(user.get("guid").getAsString());
            if (userEcid != null && userEcid.getAsString().equals(ecid)) return user.get("nickname").getAsString();
        }
        return ecid;
    }

    /** The user's cart: its items (listing, model, quantity) in the order added. */
    static synchronized List<JsonObject> cart(String user) {
        return CARTS.computeIfAbsent(user, id -> new ArrayList<>());
    }

    /** The listings that the user (an ecid) follows, the latest first. */
    static synchronized java.util.Set<String> followedItems(String user) {
        return FOLLOWED_ITEMS.computeIfAbsent(user, id -> new LinkedHashSet<>());
    }

    /** The sellers that the user follows. */
    static synchronized List<String> followedSellers(String user) {
        List<String> sellers = new ArrayList<>();
        for (Map.Entry<String, java.util.Set<String>> e : FOLLOWERS.entrySet()) if (e.getValue().contains(user)) sellers.add(e.getKey());
        return sellers;
    }

    /** The users (ecids) who follow the seller. */
    static synchronized java.util.Set<String> followers(String sellerEcid) {
        return FOLLOWERS.computeIfAbsent(sellerEcid, id -> new LinkedHashSet<>());
    }

    /** The auction ecid of the call's signed-in user (Login.user), null when none is signed in. */
    static String ecid(StandIn.Call call) {
        JsonObject user = Login.user(call);
        JsonElement ecid = user == null ? null : DATA.getAsJsonObject("accounts").get(user.get("guid").getAsString());
        return ecid == null ? null : ecid.getAsString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static synchronized void view(String id) {
        VIEWED.remove(id);
        List<String> ids = new ArrayList<>(VIEWED);
        VIEWED.clear();
        VIEWED.add(id);
        VIEWED.addAll(ids);
    }

    static synchronized List<JsonObject> viewed() {
        List<JsonObject> list = new ArrayList<>();
        for (String id : VIEWED) list.add(LISTINGS.get(id));
        return list;
    }

    static synchronized void forgetViewed(String id) {
        if (id == null) VIEWED.clear();
        else VIEWED.remove(id);
    }

    /** The listing's bids: those the data counts (by its bidders, up to its price), then the walks' own. */
    static synchronized List<JsonObject> bids(JsonObject listing) {
        return BIDS.computeIfAbsent(listing.get("id").getAsString(), id -> {
            List<JsonObject> bids = new ArrayList<>();
            int count = listing.get("bids").getAsInt();
            JsonArray bidders = DATA.getAsJsonArray("bidders");
            double price = listing.get("price").getAsDouble();
            for (int i = 0; i < count; i++) {
                JsonObject bidder = bidders.get((count - 1 - i) % bidders.size()).getAsJsonObject();
                bids.add(object("ecid", bidder.get("id").getAsString(), "nickname", bidder.get("nickname").getAsString(),
                        "price", price - (count - 1 - i) * AuctionApi.increment(price),
                        "time", listing.get("startTime").getAsLong() + 3600 * (i + 1)));
            }
            return bids;
        });
    }

    static JsonObject listing(String id) {
        return id == null ? null : LISTINGS.get(id);
    }

    static List<JsonObject> listings() {
        return new ArrayList<>(LISTINGS.values());
    }

    static JsonObject seller(String id) {
        for (JsonElement seller : DATA.getAsJsonArray("sellers")) {
            JsonObject s = seller.getAsJsonObject();
            if (s.get("id").getAsString().equals(id)) return s;
        }
        return null;
    }

    static List<JsonObject> listingsOf(String sellerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject listing : LISTINGS.values()) {
            if (listing.get("seller").getAsString().equals(sellerId)) list.add(listing);
        }
        return list;
    }

    /** The category record (top level or child) with the id, and its parent's id under "parent". */
    static JsonObject category(String id) {
        for (JsonElement top : DATA.getAsJsonArray("categories")) {
            JsonObject t = top.getAsJsonObject();
            if (t.get("id").getAsString().equals(id)) return t;
            for (JsonElement child : t.getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsString().equals(id)) {
                    JsonObject c = child.getAsJsonObject().deepCopy();
                    c.addProperty("parent", t.get("id").getAsString());
                    return c;
                }
            }
        }
        return null;
    }

    static boolean isDirect(JsonObject listing) {
        return listing.has("direct") && listing.get("direct").getAsBoolean();
    }

    static String image(String listingId) {
        return "https://images.example/auction/" + listingId + ".jpg";
    }

    static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) array.add(value);
        return array;
    }

    static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }
}
