/*
 * Tests the dashboard link flow in PrivacyManager and PrivacySession. The first test runs
 * prepareDashboard with no login server reachable and waits for the callback through a blocking
 * queue. The second builds a dashboard response straight from a JSON reply and checks the link's
 * query parameters. It also checks that a reply without a device session is refused with
 * JSONException.
 */
package com.quatador.mobile.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The privacy dashboard that the settings screens open: its link, and a failure told to the screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDashboardTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutTheLoginServerTheSettingsScreenIsToldTheDashboardFailed() throws Exception {
        // Either callback puts its argument here, so the poll returns the first outcome, or null
        // after 20 s.
        LinkedBlockingQueue<Object> result = new LinkedBlockingQueue<>();
        PrivacyManager.prepareDashboard(PrivacySession.Request.builder(context).callback(new PrivacySession.Callback() {
            @Override
            public void success(PrivacySession.Response response) {
                result.add(response);
            }

            @Override
            public void failure(Exception e) {
                result.add(e);
            }
        }).build());

        // The outcome must be an IOException failure, not a response.
        assertTrue(result.poll(20, TimeUnit.SECONDS) instanceof IOException);
    }

    @Test
    public void theLinkCarriesTheDeviceSessionAndTheChallengeNotTheVerifier() throws Exception {
        PrivacySession.Request request = PrivacySession.Request.builder(context).loginHint("jo@example.com").build();

        Uri link = PrivacySession.Response.createDashboardResponse(
                new JSONObject().put("device_session_id", "session-1"), null, request).uri;

        assertTrue(link.getHost().endsWith(".mydashboard.example"));
        assertEquals("session-1", link.getQueryParameter("device_session_id"));
        // The link carries computeChallenge of the verifier, and the next check confirms that this
        // differs from the verifier itself.
        assertEquals(PrivacySession.ChallengeGenerator.computeChallenge(request.deviceVerifier),
                link.getQueryParameter("device_verifier"));
        assertNotEquals(request.deviceVerifier, link.getQueryParameter("device_verifier"));
        assertEquals("jo@example.com", link.getQueryParameter("login_hint"));
        // A reply with no device_session_id must throw JSONException; reaching the next line fails
        // the test.
        try {
            PrivacySession.Response.createDashboardResponse(new JSONObject(), null, request);
            throw new AssertionError("a reply without a device session was taken");
        } catch (JSONException expected) {
        }
    }
}
