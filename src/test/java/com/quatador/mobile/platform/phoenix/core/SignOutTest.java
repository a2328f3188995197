/*
 * Adds a signed-in account through AuthManager and swaps AccountNetworkAPI's OkHttp client for one
 * whose interceptor records the request and answers 200 with an empty JSON object. It then toggles
 * the account off on ManageAccountsActivity. The test waits for the toggle's completion callback
 * by idling the main looper between short sleeps, then checks the recorded revoke request and the
 * account's state.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okio.Buffer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Signing out on the manage accounts screen: the account's refresh token is revoked, the account stays on the device, off and signed out. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** AuthManager is one per process, but each test has a new application: start from a device with no account. */
    @Before
    public void newAuthManager() {
        ReflectionHelpers.setStaticField(AuthManager.class, "instance", null);
    }

    @Test
    public void turningAnAccountOffRevokesItsRefreshToken() throws Exception {
        // The id token is three dot-separated parts, the first two base64url JSON without padding
        // or line breaks; the payload carries the alias and sub.
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        String idToken = Base64.encodeToString("{}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString("{\"alias\":\"jo\",\"sub\":\"guid-1\"}".getBytes(StandardCharsets.UTF_8), flags) + ".sig";
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        Account account = (Account) authManager.addAccount(idToken, "access-1", "refresh-1",
                Collections.singletonMap("add_account_flow", "add_account_by_sso"));
        AtomicReference<String> revoke = new AtomicReference<>();
        // Replaces the client held by the AccountNetworkAPI singleton through reflection. The
        // interceptor never calls proceed, so the revoke call is answered locally.
        ReflectionHelpers.setField(AccountNetworkAPI.getInstance(context), "okHttpClient", new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Buffer body = new Buffer();
                    chain.request().body().writeTo(body);
                    // Records the path plus the form body as a query string, so Uri.parse can read
                    // the token back, e.g. a body token=refresh-1 gives path?token=refresh-1.
                    revoke.set(chain.request().url().encodedPath() + "?" + body.readUtf8());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                }).build());

        ManageAccountsActivity screen = Robolectric.buildActivity(ManageAccountsActivity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        screen.onAccountToggled(0, account, () -> done.set(true));
        // Waits at most 100 × 50 ms = 5 s, idling the main looper each round so work posted to it
        // can run; if the callback never comes, the assertions below fail rather than hang.
        for (int i = 0; i < 100 && !done.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Uri request = Uri.parse(revoke.get());
        assertTrue(request.getPath().endsWith("/revoke"));
        assertEquals("refresh-1", request.getQueryParameter("token"));
        // The account is disabled and loses its tokens but stays in getAllAccountsList, while
        // getAllAccounts leaves it out.
        assertFalse(account.isEnabled());
        assertFalse(account.hasToken());
        assertTrue(authManager.getAllAccounts().isEmpty());
        assertEquals(1, authManager.getAllAccountsList().size());
    }
}
