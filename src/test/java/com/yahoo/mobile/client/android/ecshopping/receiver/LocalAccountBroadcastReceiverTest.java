/*
 * Registers a sign-out listener through ECAccountUtils and sends LocalAccountBroadcastReceiver two
 * intents, an account-set change and a sign-out. The listener must be called exactly once, so the
 * receiver reacts only to the sign-out action.
 */
package com.yahoo.mobile.client.android.ecshopping.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LocalAccountBroadcastReceiverTest {

    @Before
    public void registerApplication() {
        // as ECMixApplication.onCreate does before any screen starts
        ContextRegistry.INSTANCE.setApplicationContextRef(new WeakReference<>(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void signedOutBroadcastReachesTheSignOutListenersAndOtherActionsDoNot() {
        AtomicInteger signOuts = new AtomicInteger();
        // The listener only counts its calls. An AtomicInteger is used because a lambda cannot
        // modify a local int.
        ECAccountUtils.OnAccountSignOutResponse listener = signOuts::incrementAndGet;
        ECAccountUtils.addAccountSignOutListener(listener);
        LocalAccountBroadcastReceiver receiver = new LocalAccountBroadcastReceiver();

        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("com.yahoo.android.account.set.changed"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("com.yahoo.android.account.signed.out"));
        // Runs whatever the receiver posted to the main looper. Without it, a listener call
        // delivered through the main thread would not have happened yet and the count would still
        // be 0.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, signOuts.get());
    }
}
