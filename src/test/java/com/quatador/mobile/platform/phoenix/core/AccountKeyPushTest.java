/*
 * Tests how AuthNotificationHandler treats pushed JSON account key requests. Each test resets the
 * AuthManager singleton and signs in one account with alias jo and guid guid-1 from a hand-built
 * token. request() builds a request for that same alias and guid whose expiry_time is now plus a
 * given offset. The first test checks that an expired request is neither stored nor posted, that a
 * live one is stored as the account's pending notification and posted once, and that a
 * clearNotification action for the guid removes both. The second test delivers the request through
 * the Intent of the notification manager that AuthManager creates.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** An account key request pushed for a signed-in account: shown until the server clears it; an expired one is not. */
@RunWith(RobolectricTestRunner.class)
public class AccountKeyPushTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** AuthManager is one per process, but each test has a new application: start from a device with no account. */
    @Before
    public void newAuthManager() {
        // Reflection on the private static field by name: clearing it makes getInstance build a
        // new manager for this test's context, and renaming the field breaks this setup.
        ReflectionHelpers.setStaticField(AuthManager.class, "instance", null);
    }

    private Account signIn() {
        // These flags give base64url text with no padding and no line breaks, the form of JWT
        // segments.
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        // The token is a "{}" header, a claims segment and the literal text "sig"; its alias and
        // sub match the alias and guid that request() puts in auth_info.
        String idToken = Base64.encodeToString("{}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString("{\"alias\":\"jo\",\"sub\":\"guid-1\"}".getBytes(StandardCharsets.UTF_8), flags)
                + ".sig";
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        return (Account) authManager.addAccount(idToken, "access", "refresh",
                Collections.singletonMap("add_account_flow", "add_account_by_sso"));
    }

    private static JSONObject request(long expiresInMillis) throws Exception {
        // Formats UTC time to the second with a literal Z; without setTimeZone the local time
        // would be written under a Z label, shifting the expiry by the zone offset.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JSONObject().put("alert", "Is it you signing in?").put("auth_info", new JSONObject()
                .put("path", "/approve").put("yesv3", "yes").put("nov3", "no").put("alias", "jo")
                .put("guid", "guid-1").put("statusPath", "/status")
                .put("expiry_time", format.format(new Date(System.currentTimeMillis() + expiresInMillis))));
    }

    @Test
    public void aRequestIsShownForItsAccountUntilCleared() throws Exception {
        Account account = signIn();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        AuthNotificationHandler handler = new AuthNotificationHandler(context);

        // An offset of -60_000 sets the expiry one minute in the past.
        handler.handleJsonNotification(request(-60_000));
        assertNull(account.getPendingNotification());
        // Robolectric's shadow counts the notifications currently posted.
        assertEquals(0, shadowOf(notifications).size());

        JSONObject request = request(60_000);
        handler.handleJsonNotification(request);
        // The stored text is compared with the same object's toString(), so key order matches
        // exactly.
        assertEquals(request.toString(), account.getPendingNotification());
        assertEquals(1, shadowOf(notifications).size());

        // The clear action names only the guid in auth_info, which is enough to reach the account.
        handler.handleJsonNotification(new JSONObject().put("action", "clearNotification")
                .put("auth_info", new JSONObject().put("guid", "guid-1")));
        assertNull(account.getPendingNotification());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theAppsOwnPushManagerShowsAPushedRequest() throws Exception {
        signIn();
        // The cast is needed because createPhoenixCustomNotificationManager is reached through
        // AuthManager and not through the type getInstance declares.
        INotificationManager manager = ((AuthManager) AuthManager.getInstance(context)).createPhoenixCustomNotificationManager();

        ((PhoenixCustomNotificationManager) manager).setMessage(new Intent().putExtra("meta", "{\"topic\":\"auth\"}")
                .putExtra("data", request(60_000).toString()));
        // A single posted notification shows that the data extra of a meta topic of auth reaches
        // the same request handling.
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).size());
    }
}
