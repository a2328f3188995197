package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An account's traps as the server lists them: kept until they expire, the first one shown. */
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
}
