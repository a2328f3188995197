/*
 * Sends Comet messages by HTTP POST on background threads over two separate lanes. One lane is
 * server-to-client: single connect messages, guarded by s2cBusy. The other is client-to-server:
 * handshakes and batches, guarded by c2sBusy. Batches wait in pendingMessages, and
 * flushPendingMessages sends them only while the c2s lane is free; each request runs postMessages
 * on its own SendMessageThread. When a request ends, unlockClient frees the lane it used and, for
 * the c2s lane, flushes again, so queued batches go out one request at a time. Listeners get
 * either the parsed reply messages or a CometException paired with the messages that were sent.
 */
package com.yahoo.onepush.notification.comet.transport;

import android.text.TextUtils;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.util.URL;

import java.util.concurrent.ConcurrentHashMap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class HttpTransport extends Transport {

    private static final String logTag = HttpTransport.class.getName();

    /**
     * Set while a handshake or batch request is in flight, so only one c2s request runs at a time.
     */
    private final AtomicBoolean c2sBusy = new AtomicBoolean(false);

    /**
     * Built lazily from mServerEndpoint on the first post, unless setUrl supplies one first.
     */
    private URL connectionUrl;
    /**
     * Extra request headers copied onto each connection; setHeaders replaces the whole map rather
     * than merging into it.
     */
    private ConcurrentMap<String, String> headers = new ConcurrentHashMap<>();
    /**
     * Batch messages waiting for the c2s lane; a flush takes all of them in one step under the
     * list's lock.
     */
    private final List<Message> pendingMessages = Collections.synchronizedList(new ArrayList<Message>());
    /**
     * Set while a connect request is in flight; a second connect sent meanwhile is dropped with
     * only a log line.
     */
    private final AtomicBoolean s2cBusy = new AtomicBoolean(false);

    public HttpTransport(String serverEndpoint) {
        super(serverEndpoint);
    }

    /**
     * Atomically claims the c2s lane, snapshots and clears the queue, and sends the snapshot on a
     * new thread. If the lane is already held, nothing is sent here, because unlockClient calls
     * back in once the current request finishes.
     */
    private void flushPendingMessages() {
        if (c2sBusy.compareAndSet(false, true)) {
            if (pendingMessages.isEmpty()) {
                // The lane is released before the queue is checked again: a batch added after the
                // isEmpty test but before this release would have found the lane busy, and would
                // otherwise sit unsent until the next send call.
                c2sBusy.set(false);
                if (!pendingMessages.isEmpty()) {
                    flushPendingMessages();
                }
                return;
            }

            List<Message> messagesCopy;

            // Copying and clearing under the list's lock means a concurrent addAll lands wholly in
            // this snapshot or wholly in the next.
            synchronized (pendingMessages) {
                messagesCopy = new ArrayList<>(pendingMessages);
                pendingMessages.clear();
            }

            new SendMessageThread(messagesCopy).start();
            Log.v(logTag, "flush message mC2SBatchMessagesToSend ...");
        }
        else {
            Log.d(logTag, "c2s HTTP client is busy");
        }
    }

    /**
     * Decompresses only when the server reports gzip, which is requested via Accept-Encoding; any
     * other or missing encoding is only buffered.
     */
    private InputStream wrapResponseStream(HttpURLConnection connection, InputStream in) throws IOException {
        final String contentEncoding = connection.getHeaderField("Content-Encoding");

        if (contentEncoding != null && contentEncoding.equals("gzip")) {
            return new GZIPInputStream(in);
        } else {
            return new BufferedInputStream(in);
        }
    }

    private String buildPostBody(List<Message> messages) {
        JSONArray array = new JSONArray();

        for (int i = 0; i < messages.size(); i++) {
            array.put(messages.get(i).getJsonObject());
        }

        return array.toString();
    }

    /**
     * Reads to end of stream in 1024-byte chunks and decodes with the platform default charset. On
     * a read error it returns whatever bytes arrived so far, and the finally block closes the
     * stream either way.
     */
    private String readResponseBody(InputStream in) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String strJSON = "";
        int readBytes = -1;

        try {
            while ((readBytes = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, readBytes);
            }
            strJSON = bytes.toString();

            Log.d(logTag, "Response body: ");
            Log.d(logTag, strJSON);
        } catch (IOException ex) {
            strJSON = bytes.toString();
            Log.e(logTag, "Error happened reading response: " + ex.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
                Log.e(logTag, "Error happened closing response: " + ex.getMessage());
            }
        }

        return strJSON;
    }

    /**
     * The lane is freed before listeners run, so a listener that resends from its callback finds
     * the client available.
     */
    private void notifyFailure(CometException error, List<Message> messages) {
        unlockClient(messages);
        this.notifyListeners(error, messages);
    }

    /**
     * Expects the body to be a JSON array of message objects, e.g. "[{...},{...}]" yields two
     * Message instances delivered together. A body that is not an array, or holds a non-object,
     * fails the whole batch, reported with the messages that were sent.
     */
    private void parseResponse(String responseBody, List<Message> messages) {
        // Released before parsing, so a parse failure below still leaves the lane free.
        unlockClient(messages);

        final List<Message> messageList = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(responseBody.trim());

            for (int i = 0; i < array.length(); i++) {
                messageList.add(new Message(array.getJSONObject(i)));
            }

            notifyListeners(messageList);
        }
        catch (JSONException ex) {
            Log.e(logTag, "JSON parse error: " + ex.getMessage() + " response: " + responseBody);
            notifyListeners(new CometException("JSON parse error:" + responseBody, ex), messages);
        }
    }

    /**
     * Runs on a SendMessageThread and makes one POST whose body is the messages as a JSON array. A
     * 200 with a non-empty body goes to parseResponse; any other status, an empty body or an I/O
     * exception goes to notifyFailure. The connection is disconnected in the finally block.
     */
    private void postMessages(final List<Message> messages) {
        HttpURLConnection connection = null;

        try {
            // Created once, under the instance lock, on first use; the outer check avoids taking
            // the lock once the URL is set.
            if (connectionUrl == null) {
                synchronized (this) {
                    if (connectionUrl == null) {
                        connectionUrl = new URL(mServerEndpoint);
                    }
                }
            }

            connection = connectionUrl.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept-Encoding", "gzip");

            // Custom headers are applied after the defaults, so one with the same name replaces
            // Content-Type or Accept-Encoding.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // Five minutes (5 * 60 * 1000 ms) limits only establishing the connection; no read
            // timeout is set here.
            connection.setConnectTimeout(5 * 60 * 1000);

            final String postBody = buildPostBody(messages);

            if (TextUtils.isEmpty(postBody)) {
                this.notifyFailure(new CometException("Failed to generate post body"), messages);
                return;
            }

            {
                // Read before the body is written, because HttpURLConnection rejects
                // getRequestProperties once the connection is open.
                final Map<String, List<String>> headerFields = connection.getRequestProperties();

                Log.d(logTag, "Request URL: " + mServerEndpoint);
                Log.d(logTag, "Request headers:");
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    // Credentials are kept out of the log
                    if (TransportProxy.HTTP_HEADER_AUTHORIZATION.equalsIgnoreCase(entry.getKey())
                            || TransportProxy.HTTP_HEADER_COOKIE.equalsIgnoreCase(entry.getKey())) {
                        Log.d(logTag, entry.getKey() + ": <redacted>");
                    } else {
                        Log.d(logTag, entry.getKey() + ": " + entry.getValue());
                    }
                }

                Log.d(logTag, "Request body: ");
                Log.d(logTag, postBody);
            }

            OutputStream outputStream = new BufferedOutputStream(
                    connection.getOutputStream()
            );

            // getBytes encodes with the platform default charset.
            outputStream.write(postBody.getBytes());
            outputStream.flush();
            outputStream.close();

            // Blocks this thread until the server answers.
            final int responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();

                inputStream = wrapResponseStream(connection, inputStream);

                final String responseBody = readResponseBody(inputStream);

                // A 200 with an empty body counts as a failure, not as zero received messages.
                if (!TextUtils.isEmpty(responseBody)) {
                    parseResponse(responseBody, messages);
                } else {
                    this.notifyFailure(new CometException("Empty response"), messages);
                }
            } else {
                Log.e(logTag, "HTTP status: " + responseCode);

                InputStream errorStream = connection.getErrorStream();

                errorStream = wrapResponseStream(connection, errorStream);

                final String line = readResponseBody(errorStream);

                // Any error body is appended to the exception text, e.g. status 500 with body
                // "busy" gives "HTTP not 200 OK: busy".
                if (!TextUtils.isEmpty(line)) {
                    this.notifyFailure(new CometException("HTTP not 200 OK: " + line), messages);
                } else {
                    this.notifyFailure(new CometException("HTTP not 200 OK"), messages);
                }
            }

        } catch (MalformedURLException ex) {
            // Caught ahead of IOException, of which this and SocketTimeoutException are
            // subclasses, so each case gets its own message.
            Log.e(logTag, "Malformed URL: " + mServerEndpoint);
            this.notifyFailure(new CometException("Malformed URL: " + mServerEndpoint, ex), messages);
        } catch (SocketTimeoutException ex) {
            Log.e(logTag, "HTTP timeout: " + ex.getMessage());
            this.notifyFailure(new CometException("HTTP timeout", ex), messages);
        } catch (IOException ex) {
            Log.e(logTag, "HTTP error: " + ex.getMessage());
            this.notifyFailure(new CometException("HTTP connection error", ex), messages);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Picks the lane by what was sent. A lone /meta/connect message frees s2c; anything else,
     * including a lone handshake, frees c2s and at once flushes any batches queued in the
     * meantime.
     */
    private void unlockClient(List<Message> messages) {
        boolean isSingleMessage = (messages.size() <= 1);

        if (isSingleMessage && "/meta/connect".equals(messages.get(0).getChannel())) {
            Log.v(logTag, "unlock s2c client");
            s2cBusy.set(false);
        } else {
            c2sBusy.set(false);
            Log.v(logTag, "unlock c2s client");
            flushPendingMessages();
        }
    }

    @Override
    public void send(Message message) {
        final String channel = message.getChannel();

        if ("/meta/connect".equals(channel) || "/meta/handshake".equals(channel)) {
            final List<Message> messages =
                Collections.synchronizedList(Collections.singletonList(message));

            if ("/meta/connect".equals(channel)) {
                if (s2cBusy.compareAndSet(false, true)) {
                    Log.v(logTag, "Sending connect message asynchronously ...");
                    new SendMessageThread(messages).start();
                }
                else {
                    Log.d(logTag, "There is already one connecting message ongoing");
                }
            }
            else {
                if (c2sBusy.compareAndSet(false, true)) {
                    Log.v(logTag, "Sending handshake message asynchronously ...");
                    new SendMessageThread(messages).start();
                }
                else {
                    this.notifyListeners(new CometException("http client busy"), messages);
                    Log.d(logTag, "c2s HTTP client is busy");
                }
            }
        }
        else {
            throw new AssertionError("Channel should either /meta/handshake or /meta/connect");
        }
    }

    /**
     * Takes the given map as is; postMessages reads whatever map is set when it copies headers.
     */
    public void setHeaders(ConcurrentMap<String, String> headers) {
        this.headers = headers;
    }

    public void setUrl(URL connectionUrl) {
        this.connectionUrl = connectionUrl;
    }

    @Override
    public void send(List<Message> messages) {
        for (int i = 0; i < messages.size(); i++) {
            final String channel = messages.get(i).getChannel();

            if ("/meta/connect".equals(channel) || "/meta/handshake".equals(channel)) {
                throw new AssertionError(
                    "Channel should not be neither/meta/handshake nor /meta/connect"
                );
            }
        }

        Log.v(logTag, "Add batch of messages to mC2SBatchMessagesToSend, waiting for sending ...");

        synchronized (pendingMessages) {
            pendingMessages.addAll(messages);
        }

        flushPendingMessages();
    }

    /**
     * Carries one postMessages call; a new thread is started for each request.
     */
    private class SendMessageThread extends Thread {
        private final List<Message> messages;

        SendMessageThread(List<Message> messages) {
            this.messages = messages;
        }

        @Override
        public void run() {
            HttpTransport.this.postMessages(messages);
        }
    }
}
