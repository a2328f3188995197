/*
 * Sits between the Comet connection logic and a Transport. It attaches auth and cookie headers to
 * each send, holds messages until a client ID exists, and splits batch results into per-message
 * handler callbacks. It records the IDs of received non-meta messages per channel and attaches
 * them to each connect as a catchup array. A successful handshake clears that record and sends the
 * queued messages with the new client ID.
 */
package com.yahoo.onepush.notification.comet.transport;

import android.text.TextUtils;
import android.util.Log;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.message.MessageHandler;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportProxy implements
    Transport.TransportListener,
    ConnectionListener
{
    public static final String AUTHORIZATION_STRING_PREFIX = "Basic token=";
    public static final String HTTP_HEADER_AUTHORIZATION = "Authorization";
    public static final String HTTP_HEADER_COOKIE = "cookie";

    private static final String logTag = TransportProxy.class.getName();

    private String authToken = null;
    private String ytCookie = null;

    /**
     * For each channel, the IDs from the most recent received batch that contained that channel;
     * entries are replaced rather than appended, and the whole map is cleared on handshake.
     */
    private final ConcurrentMap<String, List<String>> messageIdsByChannel = new ConcurrentHashMap<>();

    private final List<MessageHandler> handlers = Collections.synchronizedList(
            new ArrayList<>()
    );

    /**
     * Copied into each header map built; the auth and cookie entries are laid over it.
     */
    private Map<String, String> customHeaders = new ConcurrentHashMap<>();
    /**
     * Messages sent before a client ID was known, held until a handshake succeeds.
     */
    private final List<Message> queuedMessages = Collections.synchronizedList(new ArrayList<>());
    private Transport transport;

    /**
     * Registers this proxy as the listener of the transport built here; setTransport later swaps
     * the transport without registering it.
     */
    public TransportProxy(String mServerEndpoint) {
        this.transport = new HttpTransport(mServerEndpoint);
        this.transport.addListener(this);
    }

    /**
     * Stamps each queued message with the client ID from the handshake and sends them together as
     * one batch. The method lock serializes concurrent flushes, and the queue's own lock covers
     * the copy-and-clear.
     */
    private synchronized void flushQueuedMessages(String clientId) {
        if (queuedMessages.isEmpty()) {
            return;
        }

        List<Message> messagesCopy;

        synchronized (queuedMessages) {
            messagesCopy = new ArrayList<>(queuedMessages);
            queuedMessages.clear();
        }

        for (Message message : messagesCopy) {
            message.setClientId(clientId);
        }

        sendBatchWithHeaders(messagesCopy);
    }

    /**
     * Builds a fresh map for each send, starting from the custom headers. Authorization is added
     * as the prefix plus the token, e.g. token abc gives "Basic token=abc", then the cookie; each
     * is added only when set and overrides a custom header with exactly the same name.
     */
    private ConcurrentMap<String, String> buildHeaders() {
        final ConcurrentMap<String, String> headers = new ConcurrentHashMap<>(customHeaders);

        if (authToken != null) {
            headers.put(
                HTTP_HEADER_AUTHORIZATION,
                AUTHORIZATION_STRING_PREFIX + authToken
            );
        }

        if (ytCookie != null) {
            headers.put(
                HTTP_HEADER_COOKIE,
                ytCookie
            );
        }

        return headers;
    }

    @Override
    public void onActivate() {
        //Do nothing
    }

    @Override
    public void onDeactivate() {
        //Do nothing
    }

    /**
     * Dispatch message delivery failure event to the registered handlers.
     *
     * @param message The message
     * @param error   The associated error
     */
    private void notifyFailure(Message message, CometException error) {
        List<MessageHandler> handlers;

        synchronized (this.handlers) {
            handlers = new ArrayList<>(this.handlers);
        }

        for (MessageHandler handler : handlers) {
            handler.onFailureToSend(message, error);
        }
    }

    /**
     * Dispatch message receive event to the registered handlers.
     *
     * @param message The message
     */
    private void notifyReceive(Message message) {
        List<MessageHandler> handlers;

        synchronized (this.handlers) {
            handlers = new ArrayList<>(this.handlers);
        }

        for (MessageHandler handler : handlers) {
            handler.onReceive(message);
        }
    }

    /**
     * Send message with headers
     *
     * @param message The message
     */
    private void sendWithHeaders(Message message) {
        // Headers are pushed into HttpTransport just before each send; other transport types
        // receive no headers.
        if (transport instanceof HttpTransport) {
            ((HttpTransport) transport).setHeaders(buildHeaders());
        }

        transport.send(message);
    }

    private void sendBatchWithHeaders(List<Message> messages) {
        if (transport instanceof HttpTransport) {
            ((HttpTransport) transport).setHeaders(buildHeaders());
        }

        transport.send(messages);
    }

    /**
     * Index messages' Ids
     *
     * @param messages The list of messages received from server
     */
    private void indexMessageIds(List<Message> messages) {
        // Groups IDs by channel and skips meta messages. For example, a batch with IDs 1 and 2 on
        // /a and ID 3 on /b gives /a→[1,2] and /b→[3], while channels missing from the batch keep
        // their earlier entries.
        Map<String, List<String>> batchIndexingBuffer = new HashMap<>();

        for (Message message : messages) {
            if (message.isMetaMessage()) {
                continue;
            }

            final String channel = message.getChannel();

            if (!batchIndexingBuffer.containsKey(channel)) {
                batchIndexingBuffer.put(channel, new ArrayList<>());
            }

            batchIndexingBuffer.get(channel).add(message.getId());
        }

        for (String channel : batchIndexingBuffer.keySet()) {
            messageIdsByChannel.put(channel, batchIndexingBuffer.get(channel));
        }
    }

    public void addListener(MessageHandler handler) {
        synchronized (this.handlers) {
            this.handlers.add(handler);
        }
    }

    @Override
    public void onDisconnect() {
        //Do nothing
    }

    @Override
    public void onFailureToSend(List<Message> messages, CometException error) {
        for (Message message : messages) {
            notifyFailure(message, error);
        }
    }

    @Override
    public void onReceive(List<Message> messages) {
        // Indexed before handlers run, so a connect sent from inside a handler already carries
        // these IDs.
        indexMessageIds(messages);

        for (Message message : messages) {
            notifyReceive(message);
        }
    }

    @Override
    public void onSuccessfulHandshake(String clientId) {
        // A new session starts with no catchup IDs.
        messageIdsByChannel.clear();
        flushQueuedMessages(clientId);
    }

    /**
     * Send a message to service. If the client ID has not been established, the message
     * will be queued and flush out after client ID is received.
     *
     * @param message The message to be sent
     */
    public void queueSend(Message message) {
        // Without a client ID the message waits for onSuccessfulHandshake; otherwise it goes out
        // at once as a one-element batch on the c2s lane.
        if (TextUtils.isEmpty(message.getClientId())) {
            synchronized (queuedMessages) {
                queuedMessages.add(message);
            }
        } else {
            sendBatchWithHeaders(Collections.singletonList(message));
        }
    }

    /**
     * If it's a connect message, attach the catchup field so we can fill any potential messages
     * loss during connection recovery process
     *
     * @param message The message to be sent
     */
    public void send(Message message) {
        // Adds one catchup entry {"msgId": id, "msgChannel": channel} for each recorded ID across
        // all channels. Non-connect messages, and connects when nothing is recorded, go out
        // unchanged.
        if ("/meta/connect".equals(message.getChannel()) && !messageIdsByChannel.isEmpty()) {
            final JSONArray array = new JSONArray();

            for (String channel : messageIdsByChannel.keySet()) {
                final List<String> ids = messageIdsByChannel.get(channel);

                for (String id : ids) {
                    final JSONObject obj = new JSONObject();

                    try {
                        obj.put("msgId", id);
                        obj.put("msgChannel", channel);
                    }
                    catch (JSONException ex) {
                        // A failed put is only logged, and the object is still added to the array.
                        Log.e(logTag, "JSON error: " + ex.getMessage());
                    }

                    array.put(obj);
                }
            }

            message.setCatchup(array);
        }

        sendWithHeaders(message);
    }

    public void setAuthToken(String token) {
        this.authToken = token;
    }

    public void setCustomerHeader(String key, String value) {
        customHeaders.put(key, value);
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public void setYTCookie(String ytCookie) {
        this.ytCookie = ytCookie;
    }
}
