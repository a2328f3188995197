/*
 * Checks how NetworkManager writes requests, using a fake HttpsURLConnection supplied through a
 * custom URLStreamHandler on the manager's url field. The fake answers with JSON whose received
 * field holds the bytes written. It refuses a non-GET whose output stream was not closed before
 * the response code is read, and a GET after chunked streaming mode was set. answerPostsWith
 * serves other tests by replacing the NetworkManager singleton's doPost.
 */
package com.quatador.mobile.privacy;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/** The privacy service's requests as they go out: a post's whole body before the answer is read, a GET with none. */
@RunWith(RobolectricTestRunner.class)
public class ConsentNetworkTest {

    /** Makes the privacy SDK's posts answer the given JSON, as the consent server would (null: the real network again). */
    public static void answerPostsWith(JSONObject reply) {
        // Every post, whatever its url, headers or body, gets this same reply object.
        NetworkManager.instance = reply == null ? null : new NetworkManager() {
            @Override
            JSONObject doPost(String url, Map<String, String> headers, JSONObject inputJson) {
                return reply;
            }
        };
    }

    @Test
    public void aPostSendsItsWholeBodyBeforeReadingTheAnswer() throws Exception {
        NetworkManager manager = new NetworkManager();
        // URL(context, spec, handler) makes openConnection come from the given handler, so the
        // manager gets the fake connection; doPost is still passed the same url text.
        manager.url = new URL(null, "https://consent.example/v1/consentCheck", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) {
                return new Connection(u);
            }
        });
        JSONObject answer = manager.doPost("https://consent.example/v1/consentCheck", null, new JSONObject().put("namespace", "guce"));
        // The body comes back as the JSON's toString. The fake records it only if it was written
        // and closed before getResponseCode.
        assertEquals("{\"namespace\":\"guce\"}", answer.getString("received"));
    }

    @Test
    public void aGetStreamsNoBody() throws Exception {
        NetworkManager manager = new NetworkManager();
        manager.url = new URL(null, "https://api.login.example/api/v1/legal/links", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) {
                return new Connection(u);
            }
        });
        // A GET writes nothing, so received is empty. Getting an answer also shows that streaming
        // mode was not set for it.
        assertEquals("", manager.doGet("https://api.login.example/api/v1/legal/links", null).getString("received"));
    }

    /**
     * A connection whose body, like a chunked one, is finished only by closing it, and takes nothing after that; one
     * in streaming mode wants a body (a GET in it is refused).
     */
    private static final class Connection extends HttpsURLConnection {
        /**
         * Holds every byte written; closed is set when the output stream closes, and streaming is
         * set by setChunkedStreamingMode.
         */
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private boolean closed;
        private boolean streaming;

        @Override
        public void setChunkedStreamingMode(int chunkLength) {
            streaming = true;
        }

        Connection(URL url) {
            super(url);
        }

        @Override
        public OutputStream getOutputStream() {
            return new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    // Calling flush before each write makes a write after close fail, as it does
                    // on a finished chunked body.
                    flush();
                    body.write(b);
                }

                @Override
                public void flush() throws IOException {
                    if (closed) throw new IOException("closed");
                }

                @Override
                public void close() {
                    closed = true;
                }
            };
        }

        @Override
        public int getResponseCode() throws IOException {
            // A streaming GET is refused first; any other method needs its body closed before a
            // status is given.
            if ("GET".equals(getRequestMethod()) && streaming) throw new java.net.ProtocolException("a GET has no body to stream");
            if (!closed && !"GET".equals(getRequestMethod())) throw new IOException("the request's body is not finished");
            return 200;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            // quote turns the body into a JSON string value, so the posted object comes back as
            // text rather than as a nested object.
            String received = JSONObject.quote(body.toString(StandardCharsets.UTF_8.name()));
            return new ByteArrayInputStream(("{\"received\":" + received + "}").getBytes(StandardCharsets.UTF_8));
        }

        /**
         * HttpsURLConnection's other abstract methods get empty answers; connect does nothing
         * because the streams are local.
         */
        @Override public String getCipherSuite() { return null; }
        @Override public Certificate[] getLocalCertificates() { return null; }
        @Override public Certificate[] getServerCertificates() { return null; }
        @Override public void disconnect() { }
        @Override public boolean usingProxy() { return false; }
        @Override public void connect() { }
    }
}
