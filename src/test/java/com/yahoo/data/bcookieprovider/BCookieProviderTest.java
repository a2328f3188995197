/*
 * Runs one refresh on the default BCookieProvider and checks that it yields a B cookie, both in
 * the cached cookie data and in that data's cookie store. The callback records its error code in
 * an array, which the lambda can write to, and counts down a latch. The test pumps the Robolectric
 * main looper between short waits so that work posted there can run and reach the callback.
 */
package com.yahoo.data.bcookieprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpCookie;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BCookieProviderTest {

    @Test
    public void aRefreshGivesTheDeviceABCookieInTheCookieStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BCookieProvider provider = BCookieProviderFactory.getDefault(context);
        // -1 means the callback never ran; the check below expects 0.
        final int[] error = {-1};
        CountDownLatch done = new CountDownLatch(1);
        provider.refresh((e, p) -> {
            error[0] = e;
            done.countDown();
        });
        // At most 200 rounds of 25 ms, about five seconds. Idling the main looper each round runs
        // posted work, which a single blocking await on this thread would never let run.
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(25, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, error[0]);

        CookieData data = provider.getCachedCookieData();
        assertNotNull(data.bCookie);
        assertEquals("B", data.bCookie.getName());
        assertTrue(data.bCookie.getValue().length() >= 13);
        boolean inStore = false;
        // |= keeps the flag true once any cookie named B is seen.
        for (HttpCookie c : data.cookieStore.getCookies()) inStore |= "B".equals(c.getName());
        assertTrue(inStore);
    }
}
