/*
 * Starts a local HTTP server on a free port that records each registration body and answers it
 * with fixed JSON. It builds a notification module for a push token pointed at that server, then
 * registers through it and waits for the callback. Before each test, the static preferences field
 * of EncryptedSharedPreferencesImpl is set to plain shared preferences through reflection. After
 * each test the server stops and that field is cleared.
 */
package com.quatador.mobile.shadowfax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app registers its push token with the notification backend as the shopping app does, once while nothing changes. */
@RunWith(RobolectricTestRunner.class)
public class ShadowfaxRegistrationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    /** Robolectric has no AndroidKeyStore: phoenix, told each new push token, keeps it in plain preferences here. */
    @Before
    public void plainPhoenixPreferences() throws Exception {
        // set(null, …) because the field is static.
        phoenixPreferences().set(null, context.getSharedPreferences("phoenix_plain", Context.MODE_PRIVATE));
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        // Clearing the field keeps the plain preferences from carrying over to the next test.
        phoenixPreferences().set(null, null);
    }

    private static Field phoenixPreferences() throws Exception {
        Field preferences = Class.forName("com.quatador.mobile.platform.phoenix.core.EncryptedSharedPreferencesImpl")
                .getDeclaredField("preferences");
        preferences.setAccessible(true);
        return preferences;
    }

    /** A notification backend that answers each registration with the given body. */
    private ShadowfaxNotificationModule moduleAnsweredWith(String answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the endpoint.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/registration", exchange -> {
            // Each body is recorded before the answer, so requests counts the calls the module
            // actually made.
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The exact length is given, so the answer is not sent chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Uri endpoint = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return ShadowfaxFCM.getInstance(context)
                .createNotificationInjectionModule("push-token-1", new NotificationModuleSettings(endpoint));
    }

    @Test
    public void theRegistrationIdIsKeptAndAnUnchangedDeviceIsNotRegisteredAgain() throws Exception {
        ShadowfaxNotificationModule module = moduleAnsweredWith("{\"registrationId\":\"reg-1\"}");

        assertEquals("ok", register(module));
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).contains("push-token-1"));

        // The second register reports success without a request: the count stays 1.
        assertEquals("ok", register(module));
        assertEquals(1, requests.size());
    }

    @Test
    public void anAnswerWithoutARegistrationIdIsAnError() throws Exception {
        // A registration id that is a single space counts as missing and gives error code 4 with
        // the bundled message.
        ShadowfaxNotificationModule module = moduleAnsweredWith("{\"registrationId\":\" \"}");

        assertEquals("error 4: " + context.getString(R.string.shadowfax_error_no_reg_id), register(module));
    }

    private static String register(ShadowfaxNotificationModule module) throws Exception {
        LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
        module.register(new RegisterRequest.Builder().enableAppNotification(true).build(), new IRequestCallback() {
            @Override
            public void onSuccess() {
                result.add("ok");
            }

            @Override
            public void onError(int requestErrorCode, String errorMsg) {
                result.add("error " + requestErrorCode + ": " + errorMsg);
            }
        });
        // Returns null if neither callback comes within 10 s, so the caller's equality check fails
        // rather than hangs.
        return result.poll(10, TimeUnit.SECONDS);
    }
}
