/*
 * Stand-in for the auction's gateway API (https://gateway.auction.example/api/..., the app's CapybaraService): a seller's
 * booth (info, about-me, followers), the user's info, ratings and subscription, the cart list. Answers come from
 * AuctionData.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import static standin.AuctionData.object;

final class AuctionGateway implements StandIn.Service {

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals("gateway.auction.example") && !call.host.equals("gateway-int.sandbox.auction.example")) return false;
        String[] p = call.path.split("/");
        // /api/booth/v1/bid/stores/{ecid}/info
        if (p.length == 8 && p[2].equals("booth") && p[5].equals("stores")) {
            JsonObject seller = AuctionData.seller(p[6]);
            if (seller == null) return call.reply(404, "application/json", object("message", "no such booth").toString());
            switch (p[7]) {
                case "info":
                    return call.json(object("ecid", p[6], "name", seller.get("name").getAsString(),
                            "screenName", seller.get("nickname").getAsString(), "description", seller.get("name").getAsString(),
                            "fansCount", AuctionData.followers(p[6]).size(), "status", "active", "type", "personal", "isPremium", false,
                            "displayInfo", object("showAnnouncement", false, "showBanner", false, "showHotSale", false, "showRecommend", false),
                            "banners", new JsonArray()));
                case "aboutme":
                    return call.json(object("description", seller.get("name").getAsString(), "aboutme", seller.get("name").getAsString()));
                default:
                    return false;
            }
        }
        // /api/account/v1/bid/rating/{ecid}/info: the seller's ratings, all positive
        if (p.length == 8 && p[2].equals("account") && p[5].equals("rating") && p[7].equals("info")) {
            JsonObject seller = AuctionData.seller(p[6]);
            if (seller == null) return call.reply(404, "application/json", object("message", "no such seller").toString());
            int rating = seller.get("rating").getAsInt();
            return call.json(object("score", rating, "positive", rating, "neutral", 0, "negative", 0));
        }
        // /api/checkout/v1/bid/cartlist: the signed-in user's cart, one cart per seller
        if (call.path.equals("/api/checkout/v1/bid/cartlist")) {
            String user = AuctionData.ecid(call);
            if (user == null) return call.reply(401, "application/json", object("message", "not signed in").toString());
            java.util.Map<String, JsonArray> bySeller = new java.util.LinkedHashMap<>();
            for (JsonObject item : AuctionData.cart(user)) {
                String seller = AuctionData.listing(item.get("listingId").getAsString()).get("seller").getAsString();
                bySeller.computeIfAbsent(seller, s -> new JsonArray()).add(item.get("listingId").getAsString());
            }
            JsonArray carts = new JsonArray();
            bySeller.forEach((seller, items) -> carts.add(object("id", seller, "total", items.size(), "items", items)));
            return call.json(object("resultsTotal", AuctionData.cart(user).size(), "carts", carts));
        }
        // /api/account/v1/bid/user/{ecid}/info
        if (p.length == 8 && p[2].equals("account") && p[5].equals("user") && p[7].equals("info")) {
            String ecid = p[6];
            String nickname = AuctionData.nickname(ecid);
            if (nickname.equals(ecid)) return call.reply(404, "application/json", object("message", "no such user").toString());
            return call.json(object("ecid", ecid, "nickname", nickname, "avatar", "https://avatars.example/" + ecid + ".png"));
        }
        return false;
    }
}
