/*
 * Stand-in for the privacy service (consent.example, and the legal links and device sessions on api.login.example) that
 * the privacy SDK (com.quatador.mobile.privacy) calls: /v1/consentCheck hands the device or the signed-in user (bearer
 * token, Login.user) its consent cookie (guc), the device's A1/A3 cookies and, while a user of a consent-requiring
 * jurisdiction has not agreed, the consent page as a trap (openUri); /v1/consentRecord gives the consent record of
 * data/platform.json with what the user agreed to since; the consent page's form (/v1/consent/agree) records the
 * agreement and goes on to the sign-in SDK's done URL; /api/v1/legal/links gives the terms and privacy links of the
 * asked locale; /oauth2/device_session opens a privacy dashboard session for a device verifier.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Consent implements StandIn.Service {

    private static final String HOST = "consent.example";
    private static final String LOGIN_HOST = "api.login.example";
    private static final String DONE_URL = "https://login.example.com/phoenix/v1/done";
    private static final long DAY = 24 * 60 * 60;

    /** The users (guid) that agreed on the consent page, with the choices that they made. */
    private static final Map<String, Map<String, String>> agreed = new ConcurrentHashMap<>();
    /** Consent page sessions: session id -> guid. */
    private static final Map<String, String> pages = new ConcurrentHashMap<>();

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (call.is("POST", "/v1/consentCheck", HOST)) return consentCheck(call);
        if (call.is("POST", "/v1/consentRecord", HOST)) return consentRecord(call);
        if (call.is("GET", "/v1/consent", HOST)) return consentPage(call, "");
        if (call.is("GET", "/v1/consent/agree", HOST)) return agree(call);
        if (call.is("GET", "/api/v1/legal/links", LOGIN_HOST)) return legalLinks(call);
        if (call.is("POST", "/oauth2/device_session", LOGIN_HOST)) return deviceSession(call);
        return false;
    }

    private static JsonObject data() {
        return StandIn.data("platform.json").getAsJsonObject().getAsJsonObject("consent");
    }

    /** The consent record of a user (null: of the device), with the user's agreement applied. */
    private static JsonObject record(String guid) {
        JsonObject consent = data();
        JsonObject record = (guid != null && consent.getAsJsonObject("users").has(guid)
                ? consent.getAsJsonObject("users").getAsJsonObject(guid) : consent.getAsJsonObject("device")).deepCopy();
        Map<String, String> choices = guid == null ? null : agreed.get(guid);
        if (choices != null) {
            choices.forEach(record::addProperty);
            record.addProperty("isConsentRequired", "false");
        }
        return record;
    }

    /** The device of the request: the first of its device identifiers that has an id ("" for none), or null without any. */
    private static String device(StandIn.Call call) {
        if (!call.json().has("deviceIdentifiers")) return null;
        for (JsonElement id : call.json().getAsJsonArray("deviceIdentifiers")) {
            if (id.getAsJsonObject().has("id")) return id.getAsJsonObject().get("id").getAsString();
        }
        return "";
    }

    private boolean consentCheck(StandIn.Call call) throws IOException {
        String device = device(call);
        if (device == null || !call.json().has("namespace")) return error(call, 400, "no device identifiers or namespace");
        JsonObject user = Login.user(call);
        JsonObject record = record(user == null ? null : user.get("guid").getAsString());
        long now = System.currentTimeMillis() / 1000;
        JsonObject answer = new JsonObject();
        answer.addProperty("guc", guc(user == null ? "device:" + device : user.get("guid").getAsString(), record));
        // the device's A1 and A3 cookies: the same for the device whoever signs in, kept for a year
        String a = UUID.nameUUIDFromBytes(("A:" + device).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        answer.addProperty("a1Cookie", "A1=d=" + a + "&S=" + Integer.toHexString(device.hashCode())
                + "; Max-Age=31536000; Domain=.example; Path=/; Secure");
        answer.addProperty("a3Cookie", "A3=d=" + a + "; Max-Age=31536000; Domain=.example; Path=/; Secure");
        answer.addProperty("recheckTime", now + DAY);
        answer.addProperty("jurisdiction", record.get("jurisdictionType").getAsString());
        answer.addProperty("isGDPRJurisdiction", Boolean.parseBoolean(record.get("isGDPRJurisdiction").getAsString()));
        if (user != null && Boolean.parseBoolean(record.get("isConsentRequired").getAsString())) {
            String session = UUID.randomUUID().toString();
            pages.put(session, user.get("guid").getAsString());
            answer.addProperty("openUri", "https://" + HOST + "/v1/consent?sessionId=" + session
                    + "&lang=" + encode(call.json().has("deviceLocale") ? call.json().get("deviceLocale").getAsString() : "en-US"));
            answer.addProperty("openUriExpiryTime", now + DAY);
        }
        return call.json(answer);
    }

    /** The consent cookie of a user's (or device's) record: it changes when the record does. */
    private static String guc(String subject, JsonObject record) {
        return "GUC." + UUID.nameUUIDFromBytes((subject + record).getBytes(StandardCharsets.UTF_8));
    }

    private boolean consentRecord(StandIn.Call call) throws IOException {
        if (device(call) == null) return error(call, 400, "no device identifiers");
        JsonObject data = new JsonObject();
        JsonObject user = Login.user(call);
        data.add("consentRecord", record(user == null ? null : user.get("guid").getAsString()));
        JsonObject cacheControl = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        cacheControl.addProperty("recheckTime", now + DAY);
        cacheControl.addProperty("expiryTime", now + 7 * DAY);
        JsonObject meta = new JsonObject();
        meta.add("cacheControl", cacheControl);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("meta", meta);
        return call.json(answer);
    }

    /** The consent page of a trap (its session kept in the page's cookie CS): what the user is asked, and a form that agrees. */
    private boolean consentPage(StandIn.Call call, String message) throws IOException {
        String session = call.query.containsKey("sessionId") ? call.query.get("sessionId") : call.cookie("CS");
        if (session == null || !pages.containsKey(session)) {
            return call.reply(404, "text/html;charset=UTF-8", "<html><body>This consent page has expired</body></html>");
        }
        call.header("Set-Cookie", "CS=" + session + "; Path=/v1/consent");
        return call.reply(200, "text/html;charset=UTF-8", "<html><body><h1>Your privacy choices</h1><p>" + message + "</p>"
                + "<p>We and our partners use your data for personalised content and ads.</p>"
                + "<form action=\"/v1/consent/agree\" method=\"get\">"
                + "<label><input type=\"checkbox\" name=\"thirdPartyContentEmbed\" value=\"optedIn\"> Embedded content</label>"
                + "<button name=\"consent\" value=\"agree\">I agree</button></form></body></html>");
    }

    private boolean agree(StandIn.Call call) throws IOException {
        String session = call.cookie("CS");
        String guid = session == null ? null : pages.get(session);
        if (guid == null || !"agree".equals(call.query.get("consent"))) {
            return consentPage(call, guid == null ? "" : "Please agree to go on");
        }
        pages.remove(session);
        Map<String, String> choices = new ConcurrentHashMap<>();
        choices.put("thirdPartyContentEmbed", call.query.getOrDefault("thirdPartyContentEmbed", "optedOut"));
        choices.put("generalAnalysisConsent", "optedIn");
        agreed.put(guid, choices);
        // the consent cookie of the new record goes back to the app with the done URL, as the trap's answer
        return call.redirect(DONE_URL + "?action=dismiss&guc=" + guc(guid, record(guid))
                + "&recheckTime=" + (System.currentTimeMillis() / 1000 + DAY));
    }

    private boolean legalLinks(StandIn.Call call) throws IOException {
        JsonObject legal = data().getAsJsonObject("legal");
        String locale = call.query.getOrDefault("locale", "en-US");
        JsonObject links = legal.has(locale) ? legal.getAsJsonObject(locale) : legal.getAsJsonObject("en-US");
        JsonObject response = new JsonObject();
        response.add("links", links);
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        return call.json(answer);
    }

    private boolean deviceSession(StandIn.Call call) throws IOException {
        String verifier = call.json().has("device_verifier") ? call.json().get("device_verifier").getAsString() : "";
        if (verifier.isEmpty()) return error(call, 400, "no device verifier");
        JsonObject answer = new JsonObject();
        answer.addProperty("device_session_id", UUID.randomUUID().toString());
        answer.addProperty("expires_in", System.currentTimeMillis() / 1000 + 600);
        return call.json(answer);
    }

    private static boolean error(StandIn.Call call, int status, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return call.reply(status, "application/json;charset=UTF-8", answer.toString());
    }

    private static String encode(String value) {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
