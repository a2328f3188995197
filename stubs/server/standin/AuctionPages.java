/*
 * Stand-in for the auction's web pages that the app's web views load: the signed-in user's cart and the checkout of a
 * seller's items in it (by the seller's screen name, as the app's checkout screen asks), the pages of the data's
 * "pages" (a campaign lists its listings, with links that open them in the app) and the metro express shipping page
 * (the districts it serves, from the data's "metroExpress").
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class AuctionPages implements StandIn.Service {

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.method.equals("GET")) return false;
        StringBuilder html = new StringBuilder("<html><body>");
        if (call.host.equals("www.auction.example") && (call.path.equals("/cart/overview") || call.path.equals("/cart"))) {
            // the signed-in user's cart, and the checkout of one seller's items in it
            String user = AuctionData.ecid(call);
            if (user == null) return call.reply(401, "text/html;charset=UTF-8", "<html><body>Sign in to see your cart</body></html>");
            String seller = call.query.get("screenName");
            boolean checkout = call.path.equals("/cart");
            html.append("<h1>").append(checkout ? "Checkout" : "Cart").append("</h1><ul>");
            double total = 0;
            java.util.Set<String> sellers = new java.util.LinkedHashSet<>();
            for (JsonObject item : AuctionData.cart(user)) {
                JsonObject l = AuctionData.listing(item.get("listingId").getAsString());
                if (checkout && !AuctionData.nickname(l.get("seller").getAsString()).equals(seller)) continue;
                sellers.add(l.get("seller").getAsString());
                double price = l.get("price").getAsDouble() * item.get("quantity").getAsInt();
                total += price;
                html.append("<li>").append(l.get("title").getAsString()).append(" ").append(item.get("modelId").getAsString())
                        .append(" x").append(item.get("quantity").getAsInt()).append(" $").append((long) price).append("</li>");
            }
            if (checkout && sellers.isEmpty()) return call.reply(404, "text/html;charset=UTF-8", "<html><body>Nothing of this seller in the cart</body></html>");
            html.append("</ul><p>Total $").append((long) total).append("</p>");
            for (String s : checkout ? java.util.List.<String>of() : sellers) {
                html.append("<a href=\"/cart?screenName=").append(AuctionData.nickname(s)).append("\">Check out ").append(AuctionData.seller(s).get("name").getAsString()).append("</a>");
            }
        } else if (call.host.equals("yahoometroexpress.tumblr.com") && call.path.equals("/shippinginfo")) {
            html.append("<h1>Metro express</h1>");
            for (JsonElement e : AuctionData.DATA.getAsJsonArray("metroExpress")) {
                JsonObject city = e.getAsJsonObject();
                html.append("<h2>").append(city.get("city").getAsString()).append("</h2><ul>");
                for (JsonElement d : city.getAsJsonArray("districts")) {
                    html.append("<li>").append(d.getAsJsonObject().get("district").getAsString()).append("</li>");
                }
                html.append("</ul>");
            }
        } else {
            JsonElement page = AuctionData.DATA.getAsJsonObject("pages").get(call.host + call.path);
            if (page == null) {
                // a campaign that the auction's sites do not hold: their own not-found page
                boolean campaign = call.path.startsWith("/act/") && (call.host.equals("shop.portal.example") || call.host.equals("promo.shop.portal.example"));
                return campaign && call.reply(404, "text/html;charset=UTF-8", "<html><body><h1>Campaign not found</h1></body></html>");
            }
            html.append("<h1>").append(page.getAsJsonObject().get("title").getAsString()).append("</h1>");
            if (page.getAsJsonObject().has("text")) html.append("<p>").append(page.getAsJsonObject().get("text").getAsString()).append("</p>");
            html.append("<ul>");
            for (JsonElement id : page.getAsJsonObject().has("listings") ? page.getAsJsonObject().getAsJsonArray("listings") : new com.google.gson.JsonArray()) {
                JsonObject l = AuctionData.listing(id.getAsString());
                html.append("<li><a href=\"yecauction://listing/").append(id.getAsString()).append("\">")
                        .append(l.get("title").getAsString()).append(" $").append(l.get("price").getAsString()).append("</a></li>");
            }
            html.append("</ul>");
        }
        return call.reply(200, "text/html;charset=UTF-8", html.append("</body></html>").toString());
    }
}
