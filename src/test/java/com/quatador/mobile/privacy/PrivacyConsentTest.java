/*
 * Tests PrivacyTrapsManager with postRequest overridden to take replies from two queues: one for
 * consentRecord URLs and one for every other URL. Each test therefore sets the exact order of
 * server answers and can check that all of them were used. The tests cover storing a consent
 * record and telling listeners only when it changes, retrying a refused record after a consent
 * check, and fetching a trap only until a valid GUC is cached.
 */
package com.quatador.mobile.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The consent server's answers as the privacy manager keeps them: the consent record, traps and their GUC. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Seconds since the epoch, the unit the recheck and expiry times below use.
     */
    private final long now = System.currentTimeMillis() / 1000;

    /** Answers each path with the next queued reply: a JSON body, or an HTTP status to fail with. */
    private final List<Object> consentRecordReplies = new LinkedList<>();
    private final List<Object> consentCheckReplies = new LinkedList<>();
    private final PrivacyTrapsManager manager = new PrivacyTrapsManager(context) {
        @Override
        JSONObject postRequest(String url, IPrivacyAccount account, Map<String, String> context)
                throws NetworkManager.NetworkException {
            // remove(0) takes the oldest reply; an unexpected request finds an empty queue and
            // throws IndexOutOfBoundsException.
            Object reply = (url.contains("/v1/consentRecord") ? consentRecordReplies : consentCheckReplies).remove(0);
            // An Integer reply becomes a NetworkException with that status, e.g. 403 or 500.
            if (reply instanceof Integer) {
                throw new NetworkManager.NetworkException("refused", (Integer) reply);
            }
            return (JSONObject) reply;
        }
    };
    /**
     * JUnit builds a new instance for each test, so each test gets its own manager and account.
     */
    private final IPrivacyAccount account = manager.accountForGuid("guid-1");

    /**
     * A record reply: the jurisdiction and an opted-out sale choice under data, and a recheck an
     * hour ahead under meta.cacheControl.
     */
    private JSONObject consentRecord(String jurisdictionType) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("consentRecord", new JSONObject()
                        .put("jurisdictionType", jurisdictionType).put("sellPersonalInformation", "optedOut")))
                .put("meta", new JSONObject().put("cacheControl", new JSONObject().put("recheckTime", now + 3600)));
    }

    /**
     * A consent check reply with a GUC, a recheck an hour ahead, and an open URI that expires in
     * ten minutes.
     */
    private JSONObject consentCheck(String openUri) throws Exception {
        return new JSONObject().put("guc", "guc-1").put("recheckTime", now + 3600).put("openUri", openUri)
                .put("openUriExpiryTime", now + 600);
    }

    @Test
    public void aChangedRecordIsKeptAndToldOnceAndDecidesTheDoNotSellLink() throws Exception {
        List<ConsentRecord> told = new ArrayList<>();
        manager.registerConsentListener((IAnyAccountConsentListener) told::add);
        consentRecordReplies.add(consentRecord("CCPA"));
        consentRecordReplies.add(consentRecord("CCPA"));

        // The first fetch stores a new record and returns true. The same record again returns
        // false, and the listener is not told a second time.
        assertTrue(manager.fetchConsentRecordFromServer(account));
        assertFalse(manager.fetchConsentRecordFromServer(account));

        assertEquals(1, told.size());
        assertTrue(told.get(0).isSellOptedOut());
        assertTrue(manager.shouldShowDoNotSellLink(account));
        assertFalse(manager.shouldShowDoNotSellLink(null));
    }

    @Test
    public void aRefusedRecordIsFetchedAgainAfterAConsentCheckOnlyFor400And403() throws Exception {
        // A 403 on the record leads to one consent check, whose GUC is cached, and then a second
        // record fetch that succeeds.
        consentRecordReplies.add(403);
        consentCheckReplies.add(consentCheck(""));
        consentRecordReplies.add(consentRecord("GDPR"));
        assertTrue(manager.refreshConsent(account));
        assertEquals("guc-1", PrivacyCache.getGucCookie(context, account));

        // A 500 is not retried: refreshConsent fails, and the empty queues show that no consent
        // check was made.
        consentRecordReplies.add(500);
        assertFalse(manager.refreshConsent(account));
        assertTrue(consentCheckReplies.isEmpty() && consentRecordReplies.isEmpty());
    }

    @Test
    public void aTrapIsFetchedUntilTheGucIsValid() throws Exception {
        consentCheckReplies.add(consentCheck("https://consent.example/trap"));
        assertEquals(Uri.parse("https://consent.example/trap"), fetchTrap());

        // The GUC cached by the first fetch is still valid, so the second fetch asks the server
        // nothing and reports no trap.
        assertNull(fetchTrap());
        assertTrue(consentCheckReplies.isEmpty());
    }

    /**
     * Waits up to 10 s for either callback; a failure leaves the result null.
     */
    private Uri fetchTrap() throws Exception {
        final Uri[] trap = new Uri[1];
        final CountDownLatch done = new CountDownLatch(1);
        manager.fetchTrap(account, null, new TrapsCallback() {
            @Override
            public void success(Uri trapUri) {
                trap[0] = trapUri;
                done.countDown();
            }

            @Override
            public void failure(Exception e) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return trap[0];
    }
}
