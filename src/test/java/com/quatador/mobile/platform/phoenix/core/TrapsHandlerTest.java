/*
 * Checks how trap lists flow through Account, TrapsHandler and AuthManager. A stored AccountTraps
 * list is read back through getAccountTrap. A privacy trap is fetched through the consent network,
 * which is stubbed by ConsentNetworkTest.answerPostsWith, and is then announced by a local
 * broadcast. AuthManager hands out the cached trap intent at most once. setUp adds a platform
 * account straight to AccountManager and wraps it in Account after initKeys. The signed-in test
 * instead builds its own account through a fresh AuthManager.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatador.mobile.privacy.ConsentNetworkTest;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** An account's traps as the server lists them: kept until they expire, the first one shown; a privacy trap is announced. */
@RunWith(RobolectricTestRunner.class)
public class TrapsHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new account for each test, built in setUp.
     */
    private Account account;

    @Before
    public void setUp() {
        AccountManager manager = AccountManager.get(context);
        android.accounts.Account platformAccount = new android.accounts.Account("jo", "test.account");
        manager.addAccountExplicitly(platformAccount, null, null);
        Account.initKeys(context);
        account = new Account(manager, platformAccount);
    }

    @Test
    public void theFirstStoredTrapIsShownUntilTheListExpires() throws Exception {
        // Expiration is in seconds since the epoch and lies one hour ahead, so the list is still
        // valid and no new check is due.
        long expiration = System.currentTimeMillis() / 1000 + 3600;
        account.setAccountTraps(AccountTraps.fromJson("{\"traps\":[{\"type\":\"fidoFirstFactorUpsellTrap\",\"url\":\"https://a.example/1\"},"
                + "{\"type\":\"accountTrap\",\"url\":\"https://a.example/2\"}],\"expiration\":" + expiration + "}"));

        // The trap handed back is the first in list order: the fido upsell trap, ahead of the
        // account trap.
        AccountTraps.Trap trap = new TrapsHandler().getAccountTrap(account);
        assertEquals("fidoFirstFactorUpsellTrap", trap.getType());
        assertEquals("https://a.example/1", trap.getUrl());
        assertFalse(account.isAccountTrapsCheckDue());
    }

    @Test
    public void anEmptyListLeavesNoTrapAndTheCheckDueAfterExpiry() throws Exception {
        // An expiration of 1 second after the epoch is long past, so the check is due again and no
        // trap comes back.
        account.setAccountTraps(AccountTraps.fromJson("{\"traps\":[],\"expiration\":1}"));
        assertNull(new TrapsHandler().getAccountTrap(account));
        assertTrue(account.isAccountTrapsCheckDue());
    }

    @Test
    public void aFetchedPrivacyTrapIsAnnouncedToTheApp() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Every privacy post now answers with this consent check reply: a GUC, a recheck an hour
        // ahead, and the open URI that becomes the trap, valid for ten minutes.
        ConsentNetworkTest.answerPostsWith(new JSONObject().put("guc", "guc-1").put("recheckTime", now + 3600)
                .put("openUri", "https://consent.example/v1/consent?sessionId=s1").put("openUriExpiryTime", now + 600));
        try {
            assertEquals(0, fetchPrivacyTrap(account));
        } finally {
            ConsentNetworkTest.answerPostsWith(null);
        }
    }

    /** The signed-in account's consent trap opens once: the trap checks after it (on resume, after login) find none. */
    @Test
    public void theCachedPrivacyTrapIsHandedOutOnce() throws Exception {
        // Clears the AuthManager singleton so this test's application gets a fresh one holding
        // only the account added below.
        ReflectionHelpers.setStaticField(AuthManager.class, "instance", null);
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        String idToken = Base64.encodeToString("{}".getBytes(StandardCharsets.UTF_8), flags) + "." + Base64.encodeToString(
                "{\"alias\":\"bo\",\"sub\":\"guid-2\"}".getBytes(StandardCharsets.UTF_8), flags) + ".sig";
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        Account signedIn = (Account) authManager.addAccount(idToken, "access", "refresh",
                Collections.singletonMap("add_account_flow", "add_account_by_sso"));
        long now = System.currentTimeMillis() / 1000;
        ConsentNetworkTest.answerPostsWith(new JSONObject().put("guc", "guc-2").put("recheckTime", now + 3600)
                .put("openUri", "https://consent.example/v1/consent?sessionId=s2").put("openUriExpiryTime", now + 600));
        try {
            assertEquals(0, fetchPrivacyTrap(signedIn));
            // The first call returns an intent carrying the consent URL; the second returns null
            // because the cached trap was already handed out.
            Intent trap = authManager.getTrapIntent(context, signedIn);
            assertEquals("https://consent.example/v1/consent?sessionId=s2", trap.getStringExtra("url"));
            assertNull(authManager.getTrapIntent(context, signedIn));
        } finally {
            ConsentNetworkTest.answerPostsWith(null);
        }
    }

    /** A trap screen opened without a url has nothing to load and finishes. */
    @Test
    public void aTrapWithoutAUrlFinishes() {
        // The intent carries no url extra; creating the screen is enough for it to finish.
        TrapActivity trap = Robolectric.buildActivity(TrapActivity.class, new Intent(context, TrapActivity.class)).create().get();
        assertTrue(trap.isFinishing());
    }

    /** Fetches the account's privacy trap and waits for its announcement; the count of announcements still awaited. */
    private long fetchPrivacyTrap(Account of) throws Exception {
        // One announcement is awaited; the receiver listens for the local broadcast action the
        // handler sends.
        CountDownLatch announced = new CountDownLatch(1);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                announced.countDown();
            }
        }, new IntentFilter("com.quatador.mobile.phoenix.trap"));
        new TrapsHandler().fetchPrivacyTraps(context, of, of);
        // Up to 100 rounds of idling the main looper and waiting 100 ms, about 10 s in all. The
        // result is 0 once the broadcast has arrived and 1 if it never does.
        for (int i = 0; i < 100 && announced.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            announced.await(100, TimeUnit.MILLISECONDS);
        }
        return announced.getCount();
    }
}
