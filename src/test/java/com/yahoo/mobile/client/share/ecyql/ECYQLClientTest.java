/*
 * Runs ECYQLClient against a local HttpServer that echoes each request. YQLConfig is set up from
 * inline JSON that maps a statement name to a URI name and a path template. The client expands the
 * statement, fills its $HOST_ID$ placeholder, sends the remaining params and the wssid as a query,
 * and sends the cookie. The echoed body proves each part; an unknown statement gives null.
 */
package com.yahoo.mobile.client.share.ecyql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse;
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ECYQLClientTest {
    /**
     * Kept in a field so stopServer can stop it even when an assertion fails.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    @Test
    public void statementFillsPlaceholdersAndSendsTheRestAsQuery() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the config.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body echoes method, path with query, and Cookie header, so one string checks all
            // three.
            byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Cookie"))
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Set-Cookie", "auc_cs=1");
            // A 404 shows that a non-success status still yields a response with status, body and
            // headers.
            ex.sendResponseHeaders(404, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Statement live_host resolves through the URI named api to this server, with $HOST_ID$ in
        // its path.
        String config = "{\"prod\":{\"uris\":{\"api\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/\"},"
                + "\"statements\":{\"live_host\":{\"uriname\":\"api\",\"statement\":\"live/hosts/$HOST_ID$\"}}}}";
        YQLConfig.getInstance().setup(new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)), "prod");
        ECYQLClient client = new ECYQLClient(RuntimeEnvironment.getApplication(), 5000, 5000, 5000, false, true,
                Collections.emptyList(), Collections.emptyList());
        client.setYcookies("Y=1");
        client.setWssid("w1");

        ECApiResponse response = client.queryApiWithResponse(new ECYQLRequest.ECYQLRequestBuilder("live_host")
                .addQueryParams("$HOST_ID$", "a b").addQueryParams("userId", "me").setQueryMethod("GET").build());

        // "a b" fills the path placeholder percent-encoded as a%20b; userId goes into the query,
        // followed by wssid, and the Y cookie is sent.
        assertEquals(404, response.getStatusCode());
        assertEquals("GET /live/hosts/a%20b?userId=me&wssid=w1 Y=1", response.getBodyString());
        // Read back as set-cookie though sent as Set-Cookie, so the lookup ignores case.
        assertEquals("auc_cs=1", response.getHeader("set-cookie").get(0));
        // A statement name absent from the config makes queryAPI return null.
        assertNull(client.queryAPI(new ECYQLRequest.ECYQLRequestBuilder("unknown").build()));
    }
}
