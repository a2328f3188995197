/*
 * Tests AuthManager.addAccount with hand-built tokens. A token whose nonce comes from
 * generateRandomNonce becomes an account whose user name, GUID and token come from the alias, the
 * sub and the access token; adding again with the same nonce returns null. With add_account_flow
 * set to add_account_by_sso, a token with the nonce "other" updates the same account instead of
 * adding a second one.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A finished sign-in: the server's tokens become the device's account, once per nonce. */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerSignInTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** AuthManager is one per process, but each test has a new application: start from a device with no account. */
    @Before
    public void newAuthManager() {
        ReflectionHelpers.setStaticField(AuthManager.class, "instance", null);
    }

    private static String idToken(String nonce) {
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        // The alias becomes the user name and the sub becomes the GUID, as the assertions below
        // check.
        String claims = "{\"alias\":\"jo\",\"sub\":\"guid-1\",\"nonce\":\"" + nonce + "\"}";
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
    }

    @Test
    public void theTokensBecomeAnAccountAndAReplayedNonceIsRefused() {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        Map<String, String> params = new HashMap<>();
        // expires_in is passed as text in the parameter map.
        params.put("expires_in", "3600");
        String nonce = authManager.generateRandomNonce();

        IAccount account = authManager.addAccount(idToken(nonce), "access-1", "refresh-1", params);
        assertEquals("jo", account.getUserName());
        assertEquals("guid-1", account.getGUID());
        assertEquals("access-1", account.getToken());
        assertEquals(account.getUserName(), authManager.getAccount("jo").getUserName());

        // The same nonce a second time is refused with null.
        assertNull(authManager.addAccount(idToken(nonce), "access-2", "refresh-2", params));

        // The same map is reused, so expires_in is still present beside the new flow entry.
        params.put("add_account_flow", "add_account_by_sso");
        authManager.addAccount(idToken("other"), "access-3", "refresh-3", params);
        // The same alias and sub leave a single account, now holding access-3.
        assertEquals(1, authManager.getAllAccounts().size());
        assertEquals("access-3", authManager.getAccount("jo").getToken());
    }
}
