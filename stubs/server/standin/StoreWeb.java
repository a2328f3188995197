/*
 * Stand-in for the store property's web pages that its screens show in a WebView: the signed-in user's cart with
 * its checkout (tw.sc.shop.example /mcart/...), and order list and order detail (tw.user.shop.example /my/order/...),
 * computed from what StoreUsers keeps for the user and the members' orders of data/store.json. Plain HTML pages;
 * a page asked for without a signed-in user says so.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

public final class StoreWeb implements StandIn.Service {

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        boolean cart = call.host.equals("tw.sc.shop.example") && call.path.startsWith("/mcart/");
        boolean orders = call.host.equals("tw.user.shop.example") && call.path.startsWith("/my/order/");
        if (!call.method.equals("GET") || !(cart || orders)) return false;
        StoreUsers.User user = StoreUsers.of(call);
        if (user == null) return page(call, 200, "Sign in", "<p>Please sign in first.</p>");
        synchronized (user) {
            switch (call.path) {
                case "/mcart/preview":
                    return cart(call, user);
                case "/mcart/payment":
                    return checkout(call, user);
                case "/my/order/orderList":
                    return orderList(call, user);
                case "/my/order/orderDetail":
                    return orderDetail(call, user, call.query.getOrDefault("ordrgrpid", call.query.get("orderId")));
                default:
                    return false;
            }
        }
    }

    /** The cart: each line with its spec, quantity and amount, the total, and the checkout link. */
    private static boolean cart(StandIn.Call call, StoreUsers.User user) throws IOException {
        if (user.cart.size() == 0) return page(call, 200, "Shopping cart", "<p>Your cart is empty.</p>");
        StringBuilder html = new StringBuilder("<ul>");
        int total = 0;
        for (JsonElement e : user.cart) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = StoreCatalogue.product(item.get("productId").getAsString());
            int amount = product.get("price").getAsInt() * item.get("quantity").getAsInt();
            total += amount;
            html.append("<li>").append(product.get("name").getAsString()).append(" (").append(spec(product, item.get("specId").getAsString()))
                    .append(") x ").append(item.get("quantity").getAsInt()).append(": $").append(amount).append("</li>");
        }
        html.append("</ul><p>Total: $").append(total).append("</p><a href=\"/mcart/payment?isApp=1\">Checkout</a>");
        return page(call, 200, "Shopping cart", html.toString());
    }

    /** The checkout page of the cart: what is bought and what it costs. */
    private static boolean checkout(StandIn.Call call, StoreUsers.User user) throws IOException {
        int count = 0;
        int total = 0;
        for (JsonElement e : user.cart) {
            JsonObject item = e.getAsJsonObject();
            count += item.get("quantity").getAsInt();
            total += StoreCatalogue.product(item.get("productId").getAsString()).get("price").getAsInt() * item.get("quantity").getAsInt();
        }
        if (count == 0) return page(call, 200, "Checkout", "<p>Your cart is empty: nothing to check out.</p>");
        return page(call, 200, "Checkout", "<p>" + count + " items, total $" + total + "</p><p>Pay by card or at a convenience store.</p>");
    }

    private static boolean orderList(StandIn.Call call, StoreUsers.User user) throws IOException {
        StringBuilder html = new StringBuilder("<ul>");
        for (JsonElement e : user.member.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            html.append("<li><a href=\"/my/order/orderDetail?isApp=1&ordrgrpid=").append(order.get("id").getAsString()).append("\">Order ")
                    .append(order.get("id").getAsString()).append("</a> ").append(StoreCatalogue.store(order.get("store").getAsString()).get("name").getAsString())
                    .append(", $").append(total(order)).append(", ").append(order.get("status").getAsString()).append("</li>");
        }
        html.append("</ul>");
        return page(call, 200, "My orders", user.member.getAsJsonArray("orders").size() == 0 ? "<p>No orders yet.</p>" : html.toString());
    }

    private static boolean orderDetail(StandIn.Call call, StoreUsers.User user, String orderId) throws IOException {
        for (JsonElement e : user.member.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!order.get("id").getAsString().equals(orderId)) continue;
            StringBuilder html = new StringBuilder("<p>").append(StoreCatalogue.store(order.get("store").getAsString()).get("name").getAsString())
                    .append(", ").append(order.get("status").getAsString()).append("</p><ul>");
            for (JsonElement i : order.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject product = StoreCatalogue.product(item.get("product").getAsString());
                html.append("<li>").append(product.get("name").getAsString()).append(" (").append(spec(product, item.get("spec").getAsString()))
                        .append(") x ").append(item.get("quantity").getAsInt()).append(": $")
                        .append(item.get("price").getAsInt() * item.get("quantity").getAsInt()).append("</li>");
            }
            html.append("</ul><p>Total: $").append(total(order)).append("</p>");
            return page(call, 200, "Order " + orderId, html.toString());
        }
        return page(call, 404, "Order", "<p>No such order: " + orderId + "</p>");
    }

    private static int total(JsonObject order) {
        int total = 0;
        for (JsonElement i : order.getAsJsonArray("items")) total += i.getAsJsonObject().get("price").getAsInt() * i.getAsJsonObject().get("quantity").getAsInt();
        return total;
    }

    /** The name of the product's spec (its options), as the product page lists them. */
    private static String spec(JsonObject product, String specId) {
        for (JsonElement s : StoreCatalogue.productDetails(product).getAsJsonObject("specs").getAsJsonArray("spec")) {
            JsonObject spec = s.getAsJsonObject();
            if (spec.get("specId").getAsString().equals(specId)) return spec.get("specDescription").getAsString().isEmpty() ? "one size" : spec.get("specDescription").getAsString();
        }
        return "one size";
    }

    private static boolean page(StandIn.Call call, int status, String title, String body) throws IOException {
        return call.reply(status, "text/html;charset=UTF-8", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }
}
