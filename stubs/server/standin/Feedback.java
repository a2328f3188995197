/*
 * Stand-in for the help centre's contact (feedback) page, which the auction's settings open in a web page
 * (contact-help.example, io.help.portal.example, io.help.yahoo.com /contact/index): the form for the product that "y"
 * names, and its sending (/contact/send), which refuses an empty message and keeps the others for the process.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Feedback implements StandIn.Service {

    private static final String[] HOSTS = {"contact-help.example", "io.help.portal.example", "io.help.yahoo.com"};

    private final List<String> received = new ArrayList<>();

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (call.is("GET", "/contact/index", HOSTS)) {
            String product = call.query.getOrDefault("y", "");
            return page(call, 200, "Contact us: " + product,
                    "<p>Feedback on " + escape(product) + " (" + received.size() + " sent so far)</p>"
                            + "<form action=\"/contact/send\" method=\"get\"><input type=\"hidden\" name=\"y\" value=\"" + escape(product)
                            + "\"><textarea name=\"message\"></textarea><button>Send</button></form>");
        }
        if (call.is("GET", "/contact/send", HOSTS) || call.is("POST", "/contact/send", HOSTS)) {
            String message = call.method.equals("POST") ? call.form().getOrDefault("message", "") : call.query.getOrDefault("message", "");
            if (message.isBlank()) {
                return page(call, 400, "Not sent", "<p>Please write your feedback: an empty message is not sent.</p>");
            }
            synchronized (received) {
                received.add(message);
                return page(call, 200, "Thank you", "<p>Feedback " + received.size() + " on "
                        + escape(call.query.getOrDefault("y", "")) + " received: " + escape(message) + "</p>");
            }
        }
        return false;
    }

    private static boolean page(StandIn.Call call, int status, String title, String body) throws IOException {
        return call.reply(status, "text/html;charset=UTF-8",
                "<html><body><h1>" + escape(title) + "</h1>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
