/*
 * Stand-in for the sign-in service (README, "The server stand-in"): a plain stand-in that lets the program's sign-in
 * (phoenix's AuthActivity, AuthHelper and AppAuth) run, not a rebuilt sign-in service. Its users are those of
 * data/users.json. The authorize page (/oauth2/request_auth) remembers the request's redirect URI, state, nonce and PKCE
 * challenge under a cookie of the page and shows a form, whose target (/oauth2/sign_in?username=..&password=..) sends a
 * right password to the redirect URI with a fresh code and the state, and shows the page again with "wrong password"
 * otherwise; its sign-up form (/oauth2/sign_up?name=..&username=..&password=..) registers a new user for the process
 * and signs them in, or says what is wrong (a taken name, a short password). The token endpoint (/oauth2/get_token) trades the code (with its PKCE verifier) for an access, refresh and
 * unsigned id token, a device secret and the user's cookies, those for the identity credentials, and a refresh token for
 * a fresh access token; the tokens and
 * cookies that it handed out are how the other services find the signed-in user of a request: user(call). For a
 * signed-in user it also gives the profile (/openid/v1/userinfo), the account info screen's groups of the account's
 * pages (/account/nav/groups, from data/platform.json, the user's own values filled in), the account's traps (none) and
 * those pages (the member centre, /account/...); /oauth2/revoke ends the session of a refresh token
 * (signing out), after which its tokens and cookies name no one. Its account key page (/account/module/authorize, the
 * push-approval sign-in's page) shows the signed-in user's sign-in request waiting for approval (data/platform.json
 * "accountKey"), or none; its answer (/account/module/authorize/answer?id=..&answer=yes|no) ends that request for the
 * process and goes to the app's done URL.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Login implements StandIn.Service {

    static final String HOST = "api.login.example.com";
    private static final String ISSUER = "https://" + HOST;
    /** The cookies that name the user on every host of the program's services. */
    private static final String[] COOKIES = {"Y", "T"};
    /** The domains of the program's hosts: its services' and the shopping site's web pages (m.tw.buy.yahoo.com, ...). */
    private static final String[] DOMAINS = {".example", ".yahoo.com"};

    /** Authorize requests by their page cookie (LS); codes, refresh tokens and device secrets; tokens and cookie values. */
    private static final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> refreshTokens = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> signedIn = new ConcurrentHashMap<>();
    /** The users who registered on the sign-in page, by user name. */
    private static final Map<String, JsonObject> registered = new ConcurrentHashMap<>();
    /** The access tokens and cookie values handed out under each refresh token (its session). */
    private static final Map<String, Set<String>> issued = new ConcurrentHashMap<>();
    /** The account key requests answered (user/id), and the done URL of each user's account key page. */
    private static final Set<String> answered = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> doneUrls = new ConcurrentHashMap<>();

    /**
     * The signed-in user (a record of data/users.json) of a call: the one whose access token the call's bearer
     * Authorization header carries, or whose Y or T cookie it sends; null when it names none.
     */
    static JsonObject user(StandIn.Call call) {
        String authorization = call.header("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) {
            JsonObject user = signedIn.get(authorization.substring(7).trim());
            if (user != null) return user;
        }
        for (String name : COOKIES) {
            String value = call.cookie(name);
            if (value != null && signedIn.containsKey(value)) return signedIn.get(value);
        }
        return null;
    }

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals(HOST)) return false;
        if (call.is("GET", "/oauth2/request_auth")) return authorizePage(call);
        if (call.is("POST", "/oauth2/revoke")) return revoke(call);
        if (call.method.equals("GET") && (call.path.equals("/openid/v1/userinfo") || call.path.equals("/account/nav/groups")
                || call.path.equals("/api/v3/users/@me/traps"))) {
            JsonObject user = user(call);
            if (user == null) return error(call, 401, "invalid_token", "not signed in");
            if (call.path.equals("/openid/v1/userinfo")) return call.json(profile(user));
            if (call.path.equals("/account/nav/groups")) return call.json(groups(user));
            JsonObject traps = new JsonObject();
            traps.add("traps", new JsonArray());
            traps.addProperty("expiration", System.currentTimeMillis() / 1000 + 24 * 3600);
            return call.json(traps);
        }
        if (call.is("GET", "/account/module/authorize")) return accountKey(call);
        if (call.is("GET", "/account/module/authorize/answer")) return accountKeyAnswer(call);
        if (call.method.equals("GET") && call.path.startsWith("/account/")) return memberPage(call);
        if (call.is("GET", "/oauth2/sign_in")) return signIn(call);
        if (call.is("GET", "/oauth2/sign_up")) return signUp(call);
        if (call.is("POST", "/oauth2/get_token")) return token(call);
        if (call.is("POST", "/api/v3/services/pushSystems/disassociate")) {
            // the device's push registration leaves the signed-in account: nothing is registered here
            return user(call) != null ? call.json(new JsonObject()) : error(call, "invalid_token", "not signed in");
        }
        return false;
    }

    private boolean authorizePage(StandIn.Call call) throws IOException {
        String session = UUID.randomUUID().toString();
        requests.put(session, Map.copyOf(call.query));
        call.header("Set-Cookie", "LS=" + session + "; Path=/");
        return page(call, "");
    }

    private static boolean page(StandIn.Call call, String message) throws IOException {
        return call.reply(200, "text/html;charset=UTF-8", "<html><body><h1>Sign in</h1><p>" + message + "</p>"
                + "<form action=\"/oauth2/sign_in\" method=\"get\">Username <input name=\"username\"> "
                + "Password <input name=\"password\" type=\"password\"> <button>Next</button></form>"
                + "<h2>Create an account</h2><form action=\"/oauth2/sign_up\" method=\"get\">Name <input name=\"name\"> "
                + "Username <input name=\"username\"> Password <input name=\"password\" type=\"password\"> "
                + "<button>Sign up</button></form></body></html>");
    }

    private boolean signIn(StandIn.Call call) throws IOException {
        Map<String, String> request = request(call);
        if (request == null) {
            return call.reply(400, "text/html;charset=UTF-8", "<html><body>no sign-in under way</body></html>");
        }
        JsonObject user = find(call.query.getOrDefault("username", ""));
        if (user == null || !user.get("password").getAsString().equals(call.query.get("password"))) {
            return page(call, "wrong password");
        }
        return signedIn(call, request, user);
    }

    /** The sign-in under way of the page's cookie (LS), or null. */
    private static Map<String, String> request(StandIn.Call call) {
        String session = call.cookie("LS");
        Map<String, String> request = session == null ? null : requests.get(session);
        return request == null || request.get("redirect_uri") == null ? null : request;
    }

    /**
     * Registration: a new user (a free user name of letters and digits, a password of 8 or more characters and a name)
     * is kept for the process and signed in; otherwise the page says what is wrong.
     */
    private boolean signUp(StandIn.Call call) throws IOException {
        Map<String, String> request = request(call);
        if (request == null) {
            return call.reply(400, "text/html;charset=UTF-8", "<html><body>no sign-in under way</body></html>");
        }
        String login = call.query.getOrDefault("username", "");
        String password = call.query.getOrDefault("password", "");
        String name = call.query.getOrDefault("name", "").trim();
        if (!login.matches("[A-Za-z0-9]{3,32}")) return page(call, "choose a user name of letters and digits");
        if (find(login) != null) return page(call, "the user name " + login + " is taken");
        if (password.length() < 8) return page(call, "the password needs 8 or more characters");
        if (name.isEmpty()) return page(call, "please give your name");
        JsonObject user = new JsonObject();
        user.addProperty("login", login);
        user.addProperty("password", password);
        user.addProperty("guid", login.toUpperCase() + Integer.toHexString(login.hashCode()).toUpperCase());
        user.addProperty("name", name);
        user.addProperty("nickname", login);
        user.addProperty("email", login + "@mail.example");
        user.addProperty("phone", "");
        registered.put(login, user);
        return signedIn(call, request, user);
    }

    /** The user signed in on the page: back to the app's redirect URI with a fresh code and the request's state. */
    private boolean signedIn(StandIn.Call call, Map<String, String> request, JsonObject user) throws IOException {
        String code = UUID.randomUUID().toString();
        Map<String, String> grant = new ConcurrentHashMap<>(request);
        grant.put("login", user.get("login").getAsString());
        codes.put(code, grant);
        requests.remove(call.cookie("LS"));
        String redirect = request.get("redirect_uri");
        return call.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (request.containsKey("state") ? "&state=" + encode(request.get("state")) : ""));
    }

    private boolean token(StandIn.Call call) throws IOException {
        Map<String, String> form = call.form();
        String grantType = form.getOrDefault("grant_type", "");
        if (grantType.equals("authorization_code")) {
            Map<String, String> grant = codes.remove(form.getOrDefault("code", ""));
            if (grant == null || !grant.get("redirect_uri").equals(form.get("redirect_uri"))
                    || !grant.getOrDefault("client_id", "").equals(form.get("client_id"))) {
                return error(call, "invalid_grant", "unknown or used code");
            }
            String challenge = grant.get("code_challenge");
            String verifier = form.getOrDefault("code_verifier", "");
            if (challenge != null && !challenge.equals("plain".equals(grant.get("code_challenge_method")) ? verifier : s256(verifier))) {
                return error(call, "invalid_grant", "code verifier does not match");
            }
            JsonObject user = find(grant.get("login"));
            String refreshToken = "RT." + UUID.randomUUID();
            JsonObject answer = credentials(user, refreshToken);
            String deviceSecret = "DS." + UUID.randomUUID();
            JsonObject session = new JsonObject();
            session.add("user", user);
            session.addProperty("device_secret", deviceSecret);
            refreshTokens.put(refreshToken, session);
            answer.addProperty("token_type", "Bearer");
            answer.addProperty("refresh_token", refreshToken);
            answer.addProperty("id_token", idToken(user, grant));
            answer.addProperty("device_secret", deviceSecret);
            return call.json(answer);
        }
        if (grantType.equals("urn:ietf:params:oauth:grant-type:token-exchange")) {
            JsonObject session = refreshTokens.get(form.getOrDefault("subject_token", ""));
            if (session == null || !session.get("device_secret").getAsString().equals(form.get("actor_token"))) {
                return error(call, "invalid_grant", "unknown refresh token or device secret");
            }
            JsonObject answer = credentials(session.getAsJsonObject("user"), form.get("subject_token"));
            answer.addProperty("device_secret", session.get("device_secret").getAsString());
            answer.addProperty("tcrumb", UUID.randomUUID().toString().substring(0, 11));
            return call.json(answer);
        }
        if (grantType.equals("refresh_token")) {
            JsonObject session = refreshTokens.get(form.getOrDefault("refresh_token", ""));
            if (session == null) return error(call, "invalid_grant", "unknown refresh token");
            JsonObject answer = credentials(session.getAsJsonObject("user"), form.get("refresh_token"));
            answer.addProperty("token_type", "Bearer");
            answer.addProperty("refresh_token", form.get("refresh_token"));
            return call.json(answer);
        }
        return error(call, "unsupported_grant_type", grantType);
    }

    /** A fresh access token and cookies for the user, each of which names the user from now on (until the session ends). */
    private static JsonObject credentials(JsonObject user, String refreshToken) {
        String accessToken = "AT." + UUID.randomUUID();
        signedIn.put(accessToken, user);
        Set<String> handedOut = issued.computeIfAbsent(refreshToken, k -> ConcurrentHashMap.newKeySet());
        handedOut.add(accessToken);
        StringBuilder cookies = new StringBuilder();
        for (String name : COOKIES) {
            String value = UUID.randomUUID().toString().replace("-", "");
            signedIn.put(value, user);
            handedOut.add(value);
            for (String domain : DOMAINS) cookies.append(name).append('=').append(value).append("; Domain=").append(domain).append("; Path=/\n");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("expires_in", "3600");
        answer.addProperty("cookies", cookies.toString());
        return answer;
    }

    /** Signing out: the refresh token's session ends, and what it handed out names no one any more. */
    private boolean revoke(StandIn.Call call) throws IOException {
        String token = call.form().getOrDefault("token", "");
        if (refreshTokens.remove(token) == null) return error(call, 400, "invalid_request", "unknown token");
        Set<String> handedOut = issued.remove(token);
        if (handedOut != null) handedOut.forEach(signedIn::remove);
        return call.json(new JsonObject());
    }

    /** The user's OpenID profile. */
    private static JsonObject profile(JsonObject user) {
        String name = user.get("name").getAsString();
        JsonObject profile = new JsonObject();
        profile.addProperty("sub", user.get("guid").getAsString());
        profile.addProperty("name", name);
        profile.addProperty("given_name", name.substring(name.indexOf(' ') + 1));
        profile.addProperty("family_name", name.substring(0, Math.max(0, name.indexOf(' '))));
        profile.addProperty("nickname", user.get("nickname").getAsString());
        profile.addProperty("email", user.get("email").getAsString());
        JsonArray emails = new JsonArray();
        emails.add(user.get("email").getAsString());
        profile.add("verified_emails", emails);
        JsonArray phones = new JsonArray();
        phones.add(user.get("phone").getAsString());
        profile.add("verified_phonenumbers", phones);
        return profile;
    }

    /** The account info screen's groups: each item's subtitle names the user's own value ({email}, {phone}, ...). */
    private static JsonObject groups(JsonObject user) {
        JsonObject groups = StandIn.data("platform.json").getAsJsonObject().getAsJsonObject("accountInfo").deepCopy();
        for (JsonElement group : groups.getAsJsonArray("groups")) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) {
                String subtitle = item.getAsJsonObject().get("subtitle").getAsString();
                for (String field : user.keySet()) subtitle = subtitle.replace("{" + field + "}", user.get(field).getAsString());
                item.getAsJsonObject().addProperty("subtitle", subtitle);
            }
        }
        return groups;
    }

    /** A page of the account (the member centre) for the signed-in user of the page's cookies. */
    private boolean memberPage(StandIn.Call call) throws IOException {
        JsonObject user = user(call);
        if (user == null) return call.reply(401, "text/html;charset=UTF-8", "<html><body>Please sign in</body></html>");
        for (JsonElement group : groups(user).getAsJsonArray("groups")) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject page = item.getAsJsonObject();
                if (page.get("uri").getAsString().endsWith(call.path)) {
                    return call.reply(200, "text/html;charset=UTF-8", "<html><body><h1>" + page.get("title").getAsString()
                            + "</h1><p>" + user.get("name").getAsString() + ": " + page.get("subtitle").getAsString() + "</p></body></html>");
                }
            }
        }
        return call.reply(404, "text/html;charset=UTF-8", "<html><body>No such page</body></html>");
    }

    /** The account key page: the signed-in user's sign-in request that waits for approval, or none. */
    private boolean accountKey(StandIn.Call call) throws IOException {
        JsonObject user = user(call);
        if (user == null) return call.reply(401, "text/html;charset=UTF-8", "<html><body>Please sign in</body></html>");
        String login = user.get("login").getAsString();
        if (call.query.containsKey("done")) doneUrls.put(login, call.query.get("done"));
        JsonObject request = pendingApproval(login);
        String body = request == null ? "<p>No sign-in request is waiting for your approval.</p>"
                : "<p>Is it you signing in? " + request.get("device").getAsString() + ", " + request.get("place").getAsString()
                + ", " + request.get("time").getAsString() + "</p>"
                + "<a href=\"/account/module/authorize/answer?id=" + request.get("id").getAsString() + "&answer=yes\">Yes, it's me</a> "
                + "<a href=\"/account/module/authorize/answer?id=" + request.get("id").getAsString() + "&answer=no\">No, it's not me</a>";
        return call.reply(200, "text/html;charset=UTF-8", "<html><body><h1>Account key</h1><p>" + user.get("name").getAsString()
                + " (" + login + ")</p>" + body + "</body></html>");
    }

    /** The answer to the waiting request: it is approved or denied (for the process), and the page goes to the app's done URL. */
    private boolean accountKeyAnswer(StandIn.Call call) throws IOException {
        JsonObject user = user(call);
        if (user == null) return call.reply(401, "text/html;charset=UTF-8", "<html><body>Please sign in</body></html>");
        String login = user.get("login").getAsString();
        JsonObject request = pendingApproval(login);
        String answer = call.query.getOrDefault("answer", "");
        if (request == null || !request.get("id").getAsString().equals(call.query.get("id")) || !answer.matches("yes|no")) {
            return call.reply(400, "text/html;charset=UTF-8", "<html><body><h1>Account key</h1>"
                    + "<p>This sign-in request is no longer waiting for an answer.</p></body></html>");
        }
        answered.add(login + "/" + call.query.get("id"));
        String done = doneUrls.getOrDefault(login, "https://" + HOST + "/phoenix/v1/done");
        return call.redirect(done + (done.contains("?") ? "&" : "?") + "action=" + (answer.equals("yes") ? "approved" : "denied"));
    }

    /** The user's sign-in request that waits for approval (data/platform.json "accountKey"), unless answered; or null. */
    private static JsonObject pendingApproval(String login) {
        JsonElement request = StandIn.data("platform.json").getAsJsonObject().getAsJsonObject("accountKey").get(login);
        if (request == null || answered.contains(login + "/" + request.getAsJsonObject().get("id").getAsString())) return null;
        return request.getAsJsonObject();
    }

    /** An unsigned JWT with the claims that AppAuth checks and the program reads. */
    private static String idToken(JsonObject user, Map<String, String> grant) {
        long now = System.currentTimeMillis() / 1000;
        String name = user.get("name").getAsString();
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", ISSUER);
        claims.addProperty("sub", user.get("guid").getAsString());
        claims.addProperty("aud", grant.get("client_id"));
        claims.addProperty("exp", now + 3600);
        claims.addProperty("iat", now);
        if (grant.containsKey("nonce")) claims.addProperty("nonce", grant.get("nonce"));
        claims.addProperty("alias", user.get("login").getAsString());
        claims.addProperty("name", name);
        claims.addProperty("given_name", name.substring(name.indexOf(' ') + 1));
        claims.addProperty("family_name", name.substring(0, Math.max(0, name.indexOf(' '))));
        claims.addProperty("email", user.get("email").getAsString());
        claims.addProperty("nickname", user.get("nickname").getAsString());
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static boolean error(StandIn.Call call, String error, String description) throws IOException {
        return error(call, 400, error, description);
    }

    private static boolean error(StandIn.Call call, int status, String error, String description) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_description", description);
        return call.reply(status, "application/json;charset=UTF-8", answer.toString());
    }

    private static JsonObject find(String login) {
        if (registered.containsKey(login)) return registered.get(login);
        JsonArray users = StandIn.data("users.json").getAsJsonObject().getAsJsonArray("users");
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("login").getAsString().equals(login)) return user.getAsJsonObject();
        }
        return null;
    }

    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
