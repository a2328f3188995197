/*
 * Stand-in for the auction's Prism recommendation API (https://listing.market.example/api/prism/...): the home feed's
 * stream, popular items, items viewed with a listing and the user's browsing history, each a page of AuctionData's
 * listings in the search's product form (PrismResultV2).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.AuctionData.object;

final class AuctionPrism implements StandIn.Service {

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        // The host and path must match and the property query must be auction; otherwise false is
        // returned so that another service can answer the call.
        if (!call.host.equals("listing.market.example") || !call.path.startsWith("/api/prism/")) return false;
        if (!"auction".equals(call.query.get("property"))) return false;
        String path = call.path.substring("/api/prism/".length());
        List<JsonObject> items;
        if (path.equals("v2/streamWithAds")) {
            items = AuctionData.listings();
        } else if (path.equals("v2/popularItems")) {
            items = AuctionData.listings();
            items.sort(Comparator.comparingInt((JsonObject l) -> l.get("bids").getAsInt()).reversed());
        } else if (path.startsWith("v2/recommendedItemsByItem/")) {
            JsonObject item = AuctionData.listing(path.substring("v2/recommendedItemsByItem/".length()));
            if (item == null) return AuctionApi.error(call, 404, "14200008", "no such listing");
            items = new ArrayList<>();
            String top = AuctionApi.categoryPath(item).get(0).getAsString();
            for (JsonObject l : AuctionData.listings()) {
                if (l != item && AuctionApi.categoryPath(l).get(0).getAsString().equals(top)) items.add(l);
            }
        } else if (path.equals("v2/browsingHistory") && call.method.equals("GET")) {
            items = AuctionData.viewed();
        } else if (path.startsWith("v2/browsingHistory") && call.method.equals("DELETE")) {
            // A DELETE on v2/browsingHistory itself passes null to forgetViewed, while
            // v2/browsingHistory/<id> passes that id; in both cases the answer is an empty 204.
            String id = path.startsWith("v2/browsingHistory/") ? path.substring("v2/browsingHistory/".length()) : null;
            AuctionData.forgetViewed(id);
            return call.reply(204, "application/json", "");
        } else {
            return false;
        }
        // If the offset is past the end, products is empty but hitCount still counts every item. A
        // non-numeric offset or limit throws NumberFormatException.
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        JsonArray products = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) products.add(product(items.get(i)));
        return call.json(object("_req", "5f0e2a41-3c1b-4d7e-9a2f-8b6c0d1e2f3a", "ccode", "auction",
                "hitCount", items.size(), "imageStatus", 0, "products", products));
    }

    /** A listing in the search's product form (UtherProduct). */
    static JsonObject product(JsonObject l) {
        String id = l.get("id").getAsString();
        JsonArray cats = AuctionApi.categoryPath(l);
        JsonObject seller = AuctionData.seller(l.get("seller").getAsString());
        JsonArray images = new JsonArray();
        images.add(object("url_large", AuctionData.image(id), "xy_large", "600x600", "url_small", AuctionData.image(id), "xy_small", "300x300"));
        return object("productId", id, "title", l.get("title").getAsString(), "price", l.get("price").getAsString(),
                "buyPrice", l.get("buyPrice").getAsString(), "numBids", l.get("bids").getAsString(),
                "cat0", cats.get(0).getAsString(), "cat1", cats.size() > 1 ? cats.get(1).getAsString() : null,
                "image", AuctionData.image(id), "multiImages", images, "location", l.get("location").getAsString(),
                "startTime", l.get("startTime").getAsString(), "endTime", l.get("endTime").getAsString(),
                "property", "4", "stockStatus", l.get("stock").getAsInt() > 0 ? "1" : "0", "gdTypeNew", AuctionData.isDirect(l) ? "1" : "2",
                "itemUrl", "https://shop.portal.example/item/" + id, "seller", seller.get("id").getAsString(),
                "storeName", seller.get("name").getAsString(), "sellerUrl", "https://shop.portal.example/booth/" + seller.get("id").getAsString());
    }
}
