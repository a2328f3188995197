/*
 * Calls ShadowfaxNetworkHandler.handleNetworkError with an HttpConnectionException of a chosen
 * status and body. Each test checks the error code reported and whether the endpoint's cached
 * registration id survives.
 */
package com.quatador.mobile.shadowfax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** How a failed request to a notification endpoint is reported to the app. */
@RunWith(RobolectricTestRunner.class)
public class ShadowfaxNetworkHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Uri endpoint = Uri.parse("https://push.example/api");

    /**
     * The same text fills both string arguments of the exception; the event names and the empty
     * map are the same in every test.
     */
    private ErrorLoggingResponse handle(int status, String body) {
        return ShadowfaxNetworkHandler.handleNetworkError("send_failure", "send_network_failure", new HashMap<>(),
                new HttpConnectionException(status, body, body), context, endpoint);
    }

    @Test
    public void aPurgedRegistrationIsDroppedFromTheCache() {
        ShadowfaxCache.saveRegistrationId(context, endpoint, "reg-1");
        // A 400 whose JSON nests the code under error gives code 8 and removes the cached
        // registration.
        ErrorLoggingResponse response = handle(400, "{\"error\":{\"code\":400001}}");
        assertEquals(8, response.requestErrorCode);
        assertNull(ShadowfaxCache.getCachedRegistrationId(context, endpoint));
    }

    @Test
    public void anotherBadRequestKeepsTheRegistration() {
        ShadowfaxCache.saveRegistrationId(context, endpoint, "reg-1");
        // A 400 whose body is not JSON gives code 3 and keeps the registration.
        assertEquals(3, handle(400, "not json").requestErrorCode);
        assertEquals("reg-1", ShadowfaxCache.getCachedRegistrationId(context, endpoint));
    }

    @Test
    public void theUsersScopeErrorIsTold() {
        // Here the code sits at the top level of the JSON rather than under error.
        assertEquals(10, handle(403, "{\"code\":403002}").requestErrorCode);
    }
}
