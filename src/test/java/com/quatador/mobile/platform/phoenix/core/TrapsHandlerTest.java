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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatador.mobile.privacy.ConsentNetworkTest;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** An account's traps as the server lists them: kept until they expire, the first one shown; a privacy trap is announced. */
@RunWith(RobolectricTestRunner.class)
public class TrapsHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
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
        long expiration = System.currentTimeMillis() / 1000 + 3600;
        account.setAccountTraps(AccountTraps.fromJson("{\"traps\":[{\"type\":\"fidoFirstFactorUpsellTrap\",\"url\":\"https://a.example/1\"},"
                + "{\"type\":\"accountTrap\",\"url\":\"https://a.example/2\"}],\"expiration\":" + expiration + "}"));

        AccountTraps.Trap trap = new TrapsHandler().getAccountTrap(account);
        assertEquals("fidoFirstFactorUpsellTrap", trap.getType());
        assertEquals("https://a.example/1", trap.getUrl());
        assertFalse(account.isAccountTrapsCheckDue());
    }

    @Test
    public void anEmptyListLeavesNoTrapAndTheCheckDueAfterExpiry() throws Exception {
        account.setAccountTraps(AccountTraps.fromJson("{\"traps\":[],\"expiration\":1}"));
        assertNull(new TrapsHandler().getAccountTrap(account));
        assertTrue(account.isAccountTrapsCheckDue());
    }

    @Test
    public void aFetchedPrivacyTrapIsAnnouncedToTheApp() throws Exception {
        CountDownLatch announced = new CountDownLatch(1);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                announced.countDown();
            }
        }, new IntentFilter("com.quatador.mobile.phoenix.trap"));
        long now = System.currentTimeMillis() / 1000;
        ConsentNetworkTest.answerPostsWith(new JSONObject().put("guc", "guc-1").put("recheckTime", now + 3600)
                .put("openUri", "https://consent.example/v1/consent?sessionId=s1").put("openUriExpiryTime", now + 600));
        try {
            new TrapsHandler().fetchPrivacyTraps(context, account, account);
            for (int i = 0; i < 100 && announced.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                announced.await(100, TimeUnit.MILLISECONDS);
            }
        } finally {
            ConsentNetworkTest.answerPostsWith(null);
        }
        assertEquals(0, announced.getCount());
    }
}
