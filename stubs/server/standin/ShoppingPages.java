/*
 * Stand-in for the shopping property's web pages that the app shows in its WebViews (m.tw.buy.yahoo.com and
 * m.tw.pay.buy.yahoo.com): the signed-in user's cart (quantity change and removal are the page's links), the
 * checkout preview that its checkout link opens, placing the order, the order list, the questions on an order (asking
 * one: an empty question is refused) and the reward points; each page is computed from the user's state in
 * ShoppingAccount.
 */
package standin;

import static standin.ShoppingData.*;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Iterator;

final class ShoppingPages implements StandIn.Service {

    static final String CART = "https://m.tw.buy.yahoo.com/morder/carts";
    static final String CHECKOUT = "https://m.tw.pay.buy.yahoo.com/checkout/preview";
    static final String ORDERS = "https://m.tw.buy.yahoo.com/morder/list";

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
        if (pay && call.path.equals("/checkout/pay")) {
            if (shopper == null) return page(call, "Checkout", "<p>Sign in to check out.</p>");
            if (shopper.cart.isEmpty()) return page(call, "Checkout", "<p>Your cart is empty.</p>");
            JsonObject order = new JsonObject();
            synchronized (shopper) {
                order.addProperty("id", "O" + (1000 + shopper.orders.size() + 1));
                order.addProperty("total", total(shopper));
                com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
                for (JsonObject line : shopper.cart) lines.add(line);
                order.add("lines", lines);
                shopper.orders.add(0, order);
                shopper.cart.clear();
            }
            return call.redirect("https://m.tw.pay.buy.yahoo.com/checkout/payok?order=" + s(order, "id"));
        }
        if (pay && call.path.equals("/checkout/payok")) {
            return page(call, "Order placed", "<p>Order " + call.query.get("order") + " is placed.</p><a href=\"" + ORDERS + "\">My orders</a>");
        }
        if (shop && call.path.equals("/morder/list")) {
            if (shopper == null) return page(call, "Orders", "<p>Sign in to see your orders.</p>");
            StringBuilder body = new StringBuilder();
            if (shopper.orders.isEmpty()) body.append("<p>No orders yet.</p>");
            for (JsonObject order : shopper.orders) {
                body.append("<div><h2>Order ").append(s(order, "id")).append(" $").append(i(order, "total")).append("</h2><ul>");
                for (com.google.gson.JsonElement l : order.getAsJsonArray("lines")) body.append("<li>").append(lineText(l.getAsJsonObject())).append("</li>");
                body.append("</ul><a href=\"https://m.shop.example/myaccount/problem_addform?problemtype=2&rm=").append(s(order, "id"))
                        .append("\">Ask about this order</a></div>");
            }
            return page(call, "Orders", body.toString());
        }
        if (shop && call.path.equals("/login") && call.query.get(".done") != null) {
            if (shopper == null) return page(call, "Sign in", "<p>Sign in first.</p>");
            // the site's own session cookie, which the app checks before it opens a myaccount page
            call.header("Set-Cookie", "mdysd=" + s(shopper.user, "guid") + "; Domain=.yahoo.com; Path=/");
            return call.redirect(call.query.get(".done"));
        }
        if (shop && call.path.equals("/myaccount/ajax/redeemData")) {
            if (shopper == null) return call.json(ShoppingPrism.error(401, "sign in first"));
            JsonObject member = ShoppingMembership.member(shopper);
            JsonObject redeem = new JsonObject();
            redeem.addProperty("totalRedeem", member == null ? 0 : i(member, "redeem"));
            redeem.addProperty("recentExpiredDate", new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date(System.currentTimeMillis() + 30 * 86400_000L)));
            return call.json(redeem);
        }
        if (shop && call.path.startsWith("/myaccount/problem_")) return question(call, shopper, call.path.substring("/myaccount/problem_".length()));
        if (shop && call.path.equals("/myaccount/reward")) {
            if (shopper == null) return page(call, "Reward points", "<p>Sign in to see your points.</p>");
            JsonObject member = ShoppingMembership.member(shopper);
            int points = member == null ? 0 : i(member, "points") + shopper.checkInPoints;
            return page(call, "Reward points", "<p>" + points + " points" + (member == null ? " (not a member)" : "") + "</p><p>Check-ins: " + shopper.checkIns + "</p>");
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

    /**
     * The questions on an order (rm) or item (gd): the list (detail), the form (addform) and its target (add), which
     * refuses an empty question and otherwise keeps it and shows the list.
     */
    private static boolean question(StandIn.Call call, ShoppingAccount.Shopper shopper, String action) throws IOException {
        if (shopper == null) return page(call, "Questions", "<p>Sign in to ask.</p>");
        String order = call.query.get("rm");
        String item = call.query.get("gd");
        String about = order != null ? "order " + order : "item " + s(product(item), "name");
        boolean known = order != null ? shopper.orders.stream().anyMatch(o -> s(o, "id").equals(order)) : product(item) != null;
        if (!known) return page(call, "Questions", "<p>No such " + (order != null ? "order " + order : "item " + item) + ".</p>");
        String key = order != null ? "rm=" + order : "gd=" + item;
        String type = call.query.getOrDefault("problemtype", order != null ? "2" : "1");
        String list = "https://m.tw.buy.yahoo.com/myaccount/problem_detail?problemtype=" + type + "&" + key;
        String form = "<form action=\"https://m.tw.buy.yahoo.com/myaccount/problem_add\"><input type=\"hidden\" name=\"problemtype\" value=\""
                + type + "\"><input type=\"hidden\" name=\"" + key.replace("=", "\" value=\"") + "\"><input name=\"question\"><button>Ask</button></form>";
        switch (action) {
            case "addform":
                return page(call, "Ask about " + about, form);
            case "add": {
                String question = call.query.getOrDefault("question", "").trim();
                if (question.isEmpty()) return page(call, "Ask about " + about, "<p class=\"error\">Please enter your question.</p>" + form);
                JsonObject q = new JsonObject();
                q.addProperty("about", key);
                q.addProperty("question", question);
                q.addProperty("answer", "Thank you, customer service will reply within a day.");
                shopper.questions.add(q);
                return call.redirect(list);
            }
            case "detail": {
                StringBuilder body = new StringBuilder();
                for (JsonObject q : shopper.questions) {
                    if (!s(q, "about").equals(key)) continue;
                    body.append("<p>Q: ").append(s(q, "question")).append("</p><p>A: ").append(s(q, "answer")).append("</p>");
                }
                if (body.length() == 0) body.append("<p>No questions yet.</p>");
                return page(call, "Questions about " + about, body.toString());
            }
            default:
                return false;
        }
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
