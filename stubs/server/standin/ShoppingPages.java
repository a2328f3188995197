/*
 * Stand-in for the shopping property's web pages that the app shows in its WebViews (m.tw.buy.yahoo.com and
 * m.tw.pay.buy.yahoo.com): the signed-in user's cart (quantity change and removal are the page's links), the
 * checkout preview that its checkout link opens, placing the order, and the order list; each page is computed from
 * the user's state in ShoppingAccount.
 */
package standin;

import static standin.ShoppingData.*;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Iterator;

final class ShoppingPages implements StandIn.Service {

    static final String CART = "https://m.tw.buy.yahoo.com/morder/carts";
    static final String CHECKOUT = "https://m.tw.pay.buy.yahoo.com/checkout/preview";

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        boolean shop = call.host.equals("m.tw.buy.yahoo.com");
        boolean pay = call.host.equals("m.tw.pay.buy.yahoo.com");
        if (!shop && !pay || !call.method.equals("GET")) return false;
        ShoppingAccount.Shopper shopper = ShoppingAccount.shopper(call);
        if (shop && call.path.equals("/morder/carts")) {
            if (shopper == null) return page(call, "Cart", "<p>Sign in to see your cart.</p>");
            String update = call.query.get("update");
            String remove = call.query.get("remove");
            if (update != null || remove != null) {
                String message = change(shopper, update != null ? update : remove, update != null ? call.query.get("qty") : "0");
                return call.redirect(CART + (message == null ? "" : "?message=" + java.net.URLEncoder.encode(message, "UTF-8")));
            }
            return page(call, "Cart", cart(shopper, call.query.get("message")));
        }
        if (pay && call.path.equals("/checkout/preview")) {
            if (shopper == null) return page(call, "Checkout", "<p>Sign in to check out.</p>");
            if (shopper.cart.isEmpty()) return page(call, "Checkout", "<p>Your cart is empty.</p>");
            StringBuilder body = new StringBuilder("<ul>");
            for (JsonObject line : shopper.cart) body.append("<li>").append(lineText(line)).append("</li>");
            body.append("</ul><p>Total $").append(total(shopper)).append(" (").append(call.query.getOrDefault("fromCart", "10"))
                    .append(" home delivery)</p><a href=\"https://m.tw.pay.buy.yahoo.com/checkout/pay\">Place order</a>");
            return page(call, "Checkout", body.toString());
        }
        return false;
    }

    /** Sets a line's quantity (0 removes it); a quantity beyond the stock or not a number is refused with the reason. */
    private static String change(ShoppingAccount.Shopper shopper, String lineId, String quantity) {
        int qty = integer(quantity, -1);
        synchronized (shopper) {
            for (Iterator<JsonObject> it = shopper.cart.iterator(); it.hasNext(); ) {
                JsonObject line = it.next();
                if (!s(line, "line").equals(lineId)) continue;
                JsonObject product = product(s(line, "product"));
                if (qty < 0) return "Quantity must be a number";
                if (qty == 0) {
                    it.remove();
                    return s(product, "name") + " removed";
                }
                int others = ShoppingAccount.inCart(shopper, product) - i(line, "quantity");
                if (qty + others > i(product, "stock")) return "Only " + i(product, "stock") + " of " + s(product, "name") + " in stock";
                line.addProperty("quantity", qty);
                return null;
            }
        }
        return "No such item in the cart";
    }

    private static String cart(ShoppingAccount.Shopper shopper, String message) {
        StringBuilder body = new StringBuilder();
        if (message != null) body.append("<p class=\"message\">").append(message).append("</p>");
        if (shopper.cart.isEmpty()) return body.append("<p>Your cart is empty.</p>").toString();
        body.append("<ul>");
        for (JsonObject line : shopper.cart) {
            String id = s(line, "line");
            body.append("<li>").append(lineText(line))
                    .append(" <a href=\"").append(CART).append("?update=").append(id).append("&qty=").append(i(line, "quantity") + 1).append("\">+1</a>")
                    .append(" <a href=\"").append(CART).append("?remove=").append(id).append("\">Remove</a></li>");
        }
        body.append("</ul><p>Total $").append(total(shopper)).append("</p>");
        body.append("<a href=\"").append(CHECKOUT).append("?fromCart=10\">Check out</a>");
        return body.toString();
    }

    static String lineText(JsonObject line) {
        JsonObject product = product(s(line, "product"));
        String spec = s(line, "spec");
        return "#" + s(line, "line") + " " + s(product, "name") + (spec.isEmpty() ? "" : " (" + spec + ")")
                + " x" + i(line, "quantity") + " $" + i(product, "price") * i(line, "quantity");
    }

    static int total(ShoppingAccount.Shopper shopper) {
        int total = 0;
        for (JsonObject line : shopper.cart) total += i(product(s(line, "product")), "price") * i(line, "quantity");
        return total;
    }

    static boolean page(StandIn.Call call, String title, String body) throws IOException {
        return call.reply(200, "text/html;charset=UTF-8",
                "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }
}
