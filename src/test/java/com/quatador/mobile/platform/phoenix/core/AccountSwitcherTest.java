/*
 * Tests AccountSwitcherActivity with two accounts added through AuthManager.addAccount from
 * hand-built tokens. The current account is cleared, the activity is run through its lifecycle,
 * and the RecyclerView rows that hold an account_name view are counted while the row named bidder
 * is found. Tapping that row must make bidder the current account and finish the activity with
 * RESULT_OK.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The account switcher with two accounts on the device: both listed, a tapped one becomes the current account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitcherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** AuthManager is one per process, but each test has a new application: start from a device with no account. */
    @Before
    public void newAuthManager() {
        ReflectionHelpers.setStaticField(AuthManager.class, "instance", null);
    }

    private void signIn(String alias, String guid) {
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        // The alias and guid are spliced into the claims JSON without escaping, so they must not
        // contain quotes or backslashes.
        String idToken = Base64.encodeToString("{}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(("{\"alias\":\"" + alias + "\",\"sub\":\"" + guid + "\"}").getBytes(StandardCharsets.UTF_8), flags)
                + ".sig";
        ((AuthManager) AuthManager.getInstance(context)).addAccount(idToken, "access-" + alias, "refresh-" + alias,
                Collections.singletonMap("add_account_flow", "add_account_by_sso"));
    }

    @Test
    public void aTappedAccountBecomesTheCurrentOne() {
        signIn("shopper", "guid-s");
        signIn("bidder", "guid-b");
        // Clearing the current account means the final check can only pass because of the tap.
        CurrentAccount.set(context, null);
        // setup() drives create, start, resume and makes the activity visible, so the list lays
        // out and binds its rows before it is scanned.
        AccountSwitcherActivity switcher = Robolectric.buildActivity(AccountSwitcherActivity.class).setup().get();
        RecyclerView list = switcher.findViewById(com.quatador.mobile.switcher.R.id.phnx_account_inset_recycler);

        View bidder = null;
        int accounts = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.quatador.mobile.switcher.R.id.account_name);
            // Rows without an account_name view are skipped and are not counted as accounts.
            if (name == null) continue;
            accounts++;
            if ("bidder".contentEquals(name.getText())) bidder = list.getChildAt(i);
        }
        // If no row showed bidder, bidder stays null and the click below throws
        // NullPointerException.
        assertEquals(2, accounts);
        bidder.performClick();
        // Runs the main-looper tasks posted by the click before the outcome is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("bidder", CurrentAccount.get(context));
        assertTrue(switcher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(switcher).getResultCode());
    }
}
