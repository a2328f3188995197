/*
 * Drives a full sign-in without a network. AuthActivity starts the sign-in page with the authorize
 * URL in a "url" extra, and the test copies that URL's nonce, client_id, host, state and
 * redirect_uri into an unsigned id token and a token response. AppAuth's service is replaced by
 * one whose connection answers with that response and records the request body, and the
 * OkHttpClient of AccountNetworkAPI gets an interceptor that answers every call with fixed JSON.
 * The web activity handles the redirect, its result is handed back to AuthActivity, and after
 * AuthActivity finishes the test checks the PKCE pair, the result and the stored token.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The sign-in job: the sign-in page's redirect to the redirect URI goes back to AuthActivity, which trades the code
 * (with the request's PKCE verifier) for tokens whose id token carries the request's one nonce, and the user is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivitySignInTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects the form body that AppAuth posts to the token endpoint; the code_verifier is read
     * from it at the end.
     */
    private final ByteArrayOutputStream codeExchange = new ByteArrayOutputStream();

    /** AuthManager is one per process, but each test has a new application: start from a device with no account. */
    @Before
    public void newAuthManager() {
        ReflectionHelpers.setStaticField(AuthManager.class, "instance", null);
    }

    private static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** The token endpoint's answer to the code, as AppAuth's connection reads it. */
    private HttpURLConnection tokenEndpoint(Uri uri, String answer) throws java.io.IOException {
        // An anonymous connection that overrides the calls AppAuth makes: connect and disconnect
        // do nothing, so no socket is opened, and each getInputStream call returns a fresh stream
        // of the same answer.
        return new HttpURLConnection(new URL(uri.toString())) {
            public void connect() { }
            public void disconnect() { }
            public boolean usingProxy() { return false; }
            public OutputStream getOutputStream() { return codeExchange; }
            // Always 200, so AppAuth reads the answer as a successful token response.
            public int getResponseCode() { return 200; }
            public InputStream getInputStream() { return new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)); }
        };
    }

    @Test
    public void thePagesRedirectSignsTheUserIn() throws Exception {
        // Running setup() makes AuthActivity start the page activity, which getNextStartedActivity
        // then returns.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, new Intent(context, AuthActivity.class)).setup().get();
        Intent page = shadowOf(auth).getNextStartedActivity();
        Uri authorize = Uri.parse(page.getStringExtra("url"));
        // The authorize URL must carry exactly one nonce parameter.
        assertEquals(1, authorize.getQueryParameters("nonce").size());

        // JWT iat and exp are in seconds, so milliseconds are divided by 1000; exp is one hour on,
        // for example iat 1000 gives exp 4600.
        long now = System.currentTimeMillis() / 1000;
        // An alg of none with an empty third segment after the final dot makes an unsigned JWT;
        // iss, aud and nonce echo the request.
        String idToken = base64("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "." + base64(("{\"iss\":\"https://"
                + authorize.getHost() + "\",\"aud\":\"" + authorize.getQueryParameter("client_id") + "\",\"sub\":\"guid-1\",\"alias\":\"jo\",\"iat\":"
                + now + ",\"exp\":" + (now + 3600) + ",\"nonce\":\"" + authorize.getQueryParameter("nonce") + "\"}").getBytes(StandardCharsets.UTF_8)) + ".";
        String tokens = "{\"token_type\":\"Bearer\",\"access_token\":\"access-1\",\"refresh_token\":\"refresh-1\",\"expires_in\":3600,"
                + "\"device_secret\":\"secret-1\",\"id_token\":\"" + idToken + "\"}";
        // Replaced before the redirect is handled, because the code exchange goes through this
        // service.
        auth.authHelper.authorizationService = new AuthorizationService(context, new AppAuthConfiguration.Builder()
                .setConnectionBuilder(uri -> tokenEndpoint(uri, tokens)).build());
        // Reflection on the private okHttpClient field: the interceptor never calls proceed, so
        // every request through the client gets this 200 JSON answer.
        ReflectionHelpers.setField(AccountNetworkAPI.getInstance(context), "okHttpClient", new OkHttpClient.Builder()
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create("{\"access_token\":\"access-2\",\"cookies\":\"Y=y1\",\"device_secret\":\"secret-1\"}",
                                MediaType.get("application/json"))).build()).build());

        AuthWebViewActivity web = Robolectric.buildActivity(AuthWebViewActivity.class, page).setup().get();
        // The redirect carries code-1 and the request's own state, so the state the activity
        // compares against matches.
        assertTrue(web.handleUrl(authorize.getQueryParameter("redirect_uri") + "?code=code-1&state=" + authorize.getQueryParameter("state")));
        // Delivers the web activity's result code and Intent to AuthActivity as the result of the
        // page Intent.
        shadowOf(auth).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        // Waits up to 100 rounds of 50 ms, about five seconds, idling the main looper each time so
        // posted callbacks run, and stops as soon as AuthActivity is finishing.
        for (int i = 0; i < 100 && !auth.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The "?" prefix lets Uri parse the form-encoded body as a query string.
        String verifier = Uri.parse("?" + codeExchange.toString("UTF-8")).getQueryParameter("code_verifier");
        // Checks S256 PKCE: the challenge equals base64url without padding of the SHA-256 of the
        // verifier's ASCII bytes.
        assertEquals(authorize.getQueryParameter("code_challenge"),
                base64(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII))));
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("jo", shadowOf(auth).getResultIntent().getStringExtra("username"));
        // The stored token is expected to be access-1 from the token endpoint's answer, not
        // access-2 from the stubbed client.
        assertEquals("access-1", AuthManager.getInstance(context).getAccount("jo").getToken());
    }
}
