/*
 * Tests the synchronous DELETE call of Network against a real JDK HttpServer on the loopback
 * address, started fresh before each test and stopped after it. The server answers three paths
 * with fixed status codes and bodies, and uri() builds request addresses from whatever port the
 * server was given. A 200 answer yields its body, while the 504 and 400 answers must raise
 * NetworkException carrying the status, a message chosen by status, and the body.
 */
package com.quatador.mobile.network.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never collide on a fixed one; a backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> reply(ex, 200, "done"));
        server.createContext("/late", ex -> reply(ex, 504, "gateway late"));
        server.createContext("/bad", ex -> reply(ex, 400, "bad input"));
        server.start();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The exact length sets Content-Length and must be sent before the body is written;
        // closing the stream in the try block completes the exchange.
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    private Uri uri(String path) {
        // The port is read back from the bound address because it was only chosen when the server
        // started.
        return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    @Test
    public void successGivesTheBodyAndFailuresCarryStatusMessageAndBody() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Network network = Network.getInstance(context);
        assertEquals("done", network.executeDeleteSync(context, uri("/ok"), null));
        try {
            network.executeDeleteSync(context, uri("/late"), null);
            // Reached only when no exception is thrown, so the call is required to fail.
            fail();
        } catch (NetworkException e) {
            assertEquals(504, e.getResponseCode());
            // The message follows the status rather than the body: 504 gives the timeout text, and
            // the body is still kept separately on the exception.
            assertEquals("The request timed out", e.getMessage());
            assertEquals("gateway late", e.getResponseBody());
        }
        try {
            network.executeDeleteSync(context, uri("/bad"), null);
            fail();
        } catch (NetworkException e) {
            assertEquals(400, e.getResponseCode());
            assertEquals("A network error occurred", e.getMessage());
        }
    }
}
