/*
 * Wraps one comet message's JSON object, reading its fields with fallbacks (null for strings,
 * false for successful) and writing fields into the same object. createMessage builds an outgoing
 * message whose id comes from a process-wide counter. setCatchup adds the delivered-id list under
 * ext and keeps any keys ext already has. Setters turn the checked JSONException into
 * IllegalStateException, so callers handle no checked error once a message exists.
 */
package com.yahoo.onepush.notification.comet.message;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A comet (Bayeux) message, kept as its JSON object: channel, id, clientId, subscription,
 * successful, error, data, ext and, for connect messages, the catch-up list of delivered ids.
 */
public class Message {
    /**
     * Shared by every message in the process; incrementAndGet makes ids start at 1 and stay unique
     * across threads.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final JSONObject json;

    public Message(JSONObject json) {
        this.json = json;
    }

    /** A new message on the channel, for the client (null before a handshake). */
    public static Message createMessage(String channel, @Nullable String clientId) throws CreateMessageException {
        try {
            // The id is sent as a string, e.g. the third message created gets "3".
            final JSONObject json = new JSONObject().put("channel", channel).put("id", String.valueOf(NEXT_ID.incrementAndGet()));
            // Before a handshake there is no client id, so the key is left out rather than written
            // as null.
            if (clientId != null) {
                json.put("clientId", clientId);
            }
            return new Message(json);
        } catch (JSONException e) {
            throw new CreateMessageException("Failed to create a message on " + channel, e);
        }
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public String getChannel() {
        // Gives null, not an empty string, when the key is absent; the other string getters follow
        // the same rule.
        return json.optString("channel", null);
    }

    public String getId() {
        return json.optString("id", null);
    }

    public String getClientId() {
        return json.optString("clientId", null);
    }

    public void setClientId(String clientId) {
        put("clientId", clientId);
    }

    public String getSubscription() {
        return json.optString("subscription", null);
    }

    public void setSubscpriton(String subscription) {
        put("subscription", subscription);
    }

    public boolean successful() {
        // An absent field counts as a failure.
        return json.optBoolean("successful", false);
    }

    public String getError() {
        return json.optString("error", null);
    }

    @Nullable
    public JSONObject getData() {
        return json.optJSONObject("data");
    }

    @Nullable
    public JSONObject getExt() {
        return json.optJSONObject("ext");
    }

    /** The ids of the messages already delivered, so the server does not send them again. */
    public void setCatchup(JSONArray delivered) {
        try {
            // getExt returns the object stored in the message, so catchup is added to the existing
            // ext and its other keys survive.
            final JSONObject ext = getExt() == null ? new JSONObject() : getExt();
            // put returns ext itself, so this stores ext under "ext", which is needed when it was
            // newly made.
            json.put("ext", ext.put("catchup", delivered));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isMetaMessage() {
        // A message without a channel is never treated as a meta message.
        final String channel = getChannel();
        return channel != null && channel.startsWith("/meta/");
    }

    /**
     * Shared by the setters so that a JSONException, e.g. for a non-finite number, comes out
     * unchecked.
     */
    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
