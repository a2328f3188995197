/*
 * Stand-in for the wallet's web pages (fe.eco.example, and fe.eco.yahoo.com as shopping names it: /address/manage and
 * /creditcard/manage), which the shopping and store account pages open: the signed-in user's addresses and cards (data/shared.json "wallets", keyed by login,
 * changes kept for the process) with a remove link for each, and the add forms (/address/add, /creditcard/add) whose
 * fields are checked as the wallet checks them: a receiver, a Taiwan mobile number (09 and eight digits), a 3 or 5 digit
 * zip code and a street; a 16-digit card number that passes the Luhn check, a holder and an expiry month not past.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Wallet implements StandIn.Service {

    private static final List<String> HOSTS = List.of("fe.eco.example", "fe.eco.yahoo.com");

    /** Each user's addresses and cards, read once from the data, with the changes since. */
    private final Map<String, Map<String, List<JsonObject>>> wallets = new HashMap<>();
    private int nextId = 1;

    @Override
    public synchronized boolean answer(StandIn.Call call) throws IOException {
        if (!HOSTS.contains(call.host) || !call.method.equals("GET")) return false;
        String kind = call.path.startsWith("/address/") ? "addresses" : call.path.startsWith("/creditcard/") ? "cards" : null;
        if (kind == null) return false;
        String action = call.path.substring(call.path.indexOf('/', 1) + 1);
        if (!List.of("manage", "add", "remove").contains(action)) return false;
        JsonObject user = Login.user(call);
        if (user == null) return page(call, 401, "Please sign in", "<p>The wallet is shown to a signed-in member.</p>");
        List<JsonObject> items = wallets.computeIfAbsent(user.get("login").getAsString(), this::read).get(kind);
        String base = "/" + (kind.equals("cards") ? "creditcard" : "address") + "/";
        String property = call.query.getOrDefault("property", "");
        String note = "";
        if (action.equals("remove")) {
            String id = call.query.getOrDefault("id", "");
            if (!items.removeIf(item -> item.get("id").getAsString().equals(id))) {
                return page(call, 404, "Not found", "<p>No " + kind + " entry " + escape(id) + ".</p>");
            }
            note = "Removed " + escape(id) + ". ";
        } else if (action.equals("add")) {
            JsonObject item = new JsonObject();
            String refused = kind.equals("cards") ? card(call.query, item) : address(call.query, item);
            if (refused != null) return page(call, 400, "Not added", "<p>" + escape(refused) + "</p>");
            item.addProperty("id", (kind.equals("cards") ? "c" : "a") + "-new-" + nextId++);
            items.add(item);
            note = "Added " + item.get("id").getAsString() + ". ";
        }
        StringBuilder list = new StringBuilder("<p>" + note + items.size() + (kind.equals("cards") ? " cards" : " addresses") + " of "
                + escape(user.get("name").getAsString()) + " (" + escape(property) + ")</p><ul>");
        for (JsonObject item : items) {
            String id = item.get("id").getAsString();
            list.append("<li>").append(id).append(": ").append(escape(kind.equals("cards") ? cardText(item) : addressText(item)))
                    .append(" <a href=\"").append(base).append("remove?id=").append(id).append("\">remove</a></li>");
        }
        list.append("</ul><form action=\"").append(base).append("add\">").append(kind.equals("cards")
                ? "number, holder, month, year" : "receiver, phone, zip, street").append("<button>Add</button></form>");
        return page(call, 200, kind.equals("cards") ? "My cards" : "My addresses", list.toString());
    }

    private Map<String, List<JsonObject>> read(String login) {
        Map<String, List<JsonObject>> wallet = new HashMap<>();
        JsonElement data = StandIn.data("shared.json").getAsJsonObject().getAsJsonObject("wallets").get(login);
        for (String kind : new String[]{"addresses", "cards"}) {
            List<JsonObject> items = new ArrayList<>();
            if (data != null && data.getAsJsonObject().has(kind)) {
                for (JsonElement item : data.getAsJsonObject().getAsJsonArray(kind)) items.add(item.getAsJsonObject().deepCopy());
            }
            wallet.put(kind, items);
        }
        return wallet;
    }

    /** Fills the address from the form; the reason it is refused, or null. */
    private static String address(Map<String, String> form, JsonObject address) {
        String receiver = form.getOrDefault("receiver", "").trim();
        String phone = form.getOrDefault("phone", "").replaceAll("[^0-9]", "");
        String zip = form.getOrDefault("zip", "").trim();
        String street = form.getOrDefault("street", "").trim();
        if (receiver.isEmpty()) return "The receiver's name is missing.";
        if (!phone.matches("09\\d{8}")) return "The mobile number must be 09 and eight more digits.";
        if (!zip.matches("\\d{3}|\\d{5}")) return "The zip code must have 3 or 5 digits.";
        if (street.isEmpty()) return "The street is missing.";
        address.addProperty("receiver", receiver);
        address.addProperty("phone", phone);
        address.addProperty("zip", zip);
        address.addProperty("street", street);
        return null;
    }

    /** Fills the card from the form (keeping its last four digits); the reason it is refused, or null. */
    private static String card(Map<String, String> form, JsonObject card) {
        String number = form.getOrDefault("number", "").replaceAll("[ -]", "");
        String holder = form.getOrDefault("holder", "").trim();
        if (!number.matches("\\d{16}") || !luhn(number)) return "The card number is not valid.";
        if (holder.isEmpty()) return "The card holder is missing.";
        int month;
        int year;
        try {
            month = Integer.parseInt(form.getOrDefault("month", ""));
            year = Integer.parseInt(form.getOrDefault("year", ""));
        } catch (NumberFormatException e) {
            return "The expiry month and year are missing.";
        }
        if (month < 1 || month > 12 || YearMonth.of(year < 100 ? 2000 + year : year, month).isBefore(YearMonth.now())) {
            return "The card has expired.";
        }
        card.addProperty("last4", number.substring(12));
        card.addProperty("holder", holder);
        card.addProperty("expiry", String.format("%02d/%02d", month, year % 100));
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String addressText(JsonObject address) {
        return address.get("receiver").getAsString() + ", " + address.get("phone").getAsString() + ", "
                + address.get("zip").getAsString() + " " + address.get("street").getAsString();
    }

    private static String cardText(JsonObject card) {
        return "**** " + card.get("last4").getAsString() + ", " + card.get("holder").getAsString() + ", " + card.get("expiry").getAsString();
    }

    private static boolean page(StandIn.Call call, int status, String title, String body) throws IOException {
        return call.reply(status, "text/html;charset=UTF-8", "<html><body><h1>" + escape(title) + "</h1>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
