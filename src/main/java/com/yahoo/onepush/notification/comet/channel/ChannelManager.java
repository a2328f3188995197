package com.yahoo.onepush.notification.comet.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationActivityLifecycleCallbacks;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.message.MessageHandler;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In Comet, each Meta channel and App channel corresponds to a {@link Channel}.
 * <p>
 * This class listens to connection changes: while inactive, app channel messages are persisted
 * and they are delivered again on activation.
 * </p>
 *
 */
public class ChannelManager implements MessageHandler, ConnectionListener {

    private static final String logTag = ChannelManager.class.getName();

    // This data structure consists of two types of channels. Meta channels (all the reserved channels, e.g. /meta/connect)
    // and App channels (e.g: /app/P1).
    private final ConcurrentHashMap<String, Channel> channels = new ConcurrentHashMap<>();

    /**
     * This decides whether app-channel messages are dispatched or persisted. It is seeded from the
     * activity lifecycle and then updated by onActivate and onDeactivate.
     */
    private boolean inForeground;

    public ChannelManager() {
        inForeground = NotificationActivityLifecycleCallbacks.inForeground();
    }

    /**
     * The store is snapshotted and cleared before dispatch, so each stored message is delivered at
     * most once. Entries for channels no longer registered are dropped. Unparseable JSON is logged
     * and skipped. The String cast relies on persistMessage being the only writer.
     */
    private void restorePendingMessages() {
        SharedPreferences pendingMessages = CometService.getAppContext()
                .getSharedPreferences("notification_comet_messages_to_deliver", Context.MODE_PRIVATE);
        Map<String, ?> keys = pendingMessages.getAll();
        SharedPreferences.Editor messageEditor = pendingMessages.edit();
        messageEditor.clear();
        // clear the data
        messageEditor.apply();

        // restore the message by dispatching them to appropriate channel listener
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            String channel = entry.getKey();
            String rawMessage = (String) entry.getValue();
            Channel channelObj = channels.get(channel);
            if (channelObj != null) {
                try {
                    Message message = new Message(new JSONObject(rawMessage));
                    channelObj.dispatchMessage(message);
                } catch (JSONException e) {
                    Log.e(logTag, "JSON error:" + e.getMessage());
                }
            }
        }

    }

    private List<Channel> getMetaChannels() {
        List<Channel> metaChannels = Collections.synchronizedList(new ArrayList<Channel>());
        for (Channel channel : channels.values()) {
            if (channel.isMetaChannel()) {
                metaChannels.add(channel);
            }
        }
        return metaChannels;
    }

    /**
     * Entries are keyed by channel name, so only the newest message per channel survives while in
     * background. For example, three messages on /app/P1 leave one to deliver.
     */
    private void persistMessage(String channel, Message message) {

        // persist the message whenever it comes in and the app is in background.
        // restore them in onActivate()
        // Persist will overwrite previous message.
        SharedPreferences pendingMessages = CometService.getAppContext()
                .getSharedPreferences("notification_comet_messages_to_deliver", Context.MODE_PRIVATE);
        SharedPreferences.Editor messageEditor = pendingMessages.edit();
        messageEditor.putString(channel, message.toString());
        messageEditor.apply();
    }

    public List<String> getAppChannelList() {
        List<String> appChannels = Collections.synchronizedList(new ArrayList<String>());
        for (Channel channel : channels.values()) {
            if (!channel.isMetaChannel()) {
                appChannels.add(channel.getName());
            }
        }
        return appChannels;
    }

    /**
     * This creates and registers the channel when it is absent, so afterwards hasChannel returns
     * true. putIfAbsent followed by get gives concurrent callers the same instance.
     */
    public Channel getChannel(String channelName) {
        channels.putIfAbsent(channelName, new Channel(channelName));
        return channels.get(channelName);
    }

    public boolean hasChannel(String channelName) {
        return channels.containsKey(channelName);
    }

    @Override
    public void onActivate() {
        inForeground = true;
        restorePendingMessages();
    }

    @Override
    public void onDeactivate() {
        inForeground = false;
    }

    /**
     * App channels are removed first so later subscribe calls are not rejected as duplicates.
     * Because meta dispatch removes the listeners it matches, the failure below drains every
     * listener waiting on a meta reply. If no message can be created, the listeners are dropped
     * without notice.
     */
    @Override
    public void onDisconnect() {
        // remove all application channels, then notify all meta channels of the failure.
        List<String> chs = getAppChannelList();
        for (String ch : chs) {
            channels.remove(ch);
        }

        for (Channel channel : getMetaChannels()) {
            // create a dummy message needed for callback
            try {
                Message messageConnectFail = Message.createMessage(channel.getName(), null);
                CometException exception = new CometException("disconnect called, will not send other messages");
                channel.dispatchFailure(messageConnectFail, exception);
            } catch (CreateMessageException e) {
                channel.clearListeners();
            }
        }
    }

    @Override
    public void onFailureToSend(Message message, CometException exception) {
        String channelName = message.getChannel();
        // A failure report must name its channel. An incoming message without one is simply
        // ignored in onReceive.
        if (TextUtils.isEmpty(channelName)) {
            throw new AssertionError();
        }
        Channel channel = channels.get(channelName);
        if (channel != null) {
            channel.dispatchFailure(message, exception);
        }
    }

    @Override
    public void onReceive(Message message) {
        String channelName = message.getChannel();
        if (TextUtils.isEmpty(channelName)) {
            return;
        } else {
            Channel channel = channels.get(channelName);
            if (channel != null) {
                // Meta replies are always dispatched, even in background, so handshake and
                // subscribe handling can proceed. Messages for unregistered channels are dropped.
                if (channel.isMetaChannel() || inForeground) {
                    channel.dispatchMessage(message);
                } else {
                    persistMessage(channelName, message);
                }
            }
        }
    }

    @Override
    public void onSuccessfulHandshake(String clientId) {
        // NO OP here
    }

    /**
     * Remove channel. Meta channels cannot be removed.
     *
     * @param channelName name of the channel to remove
     */
    public void removeChannel(String channelName) {
        if (Channel.isMetaChannelName(channelName)) {
            Log.w(logTag, "Removing a meta channel is not allowed: " + channelName);
            return;
        } else {
            if (!hasChannel(channelName)) {
                Log.e(logTag, "Channel to remove does not exists");
                return;
            } else {
                channels.remove(channelName);
            }
        }
    }

    /**
     * This replaces any existing channel under the name, along with its listeners.
     */
    public void setChannel(String channelName, Channel channel) {
        channels.put(channelName, channel);
    }
}
