package com.yahoo.onepush.notification.comet.channel;

import android.text.TextUtils;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.client.Client;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;

import org.json.JSONObject;

/**
 * {@link AppChannelListener} is a listener for actual message coming to a particular app channel (e.g.: /app/P1),
 * whereas {@link SubscribeListener} listens to the subscribe meta channel (/meta/subscribe).
 * It is attached to that {@link Channel} by {@link Client}.
 * If the subscription is successfully processed, it adds an {@link AppChannelListener}
 * to the subscribed {@link Channel} (e.g.: /app/P1).
 */
public class SubscribeListener extends ChannelListener {

    private final String logTag = SubscribeListener.class.getName();

    /**
     * To receive operation feedback (success or error) related to the subscription.
     */
    private final CometService.OperationListener operationListener;

    /**
     * To receive messages after the channel is subscribed. The value of this field
     * is passed on to the {@link AppChannelListener}.
     */
    private final CometService.MessageListener messageListener;

    private final ChannelManager channelManager;

    private final TransportProxy transportProxy;

    private final Client client;

    public SubscribeListener(String interest, CometService.OperationListener operationListener, CometService.MessageListener messageListener,
                                ChannelManager channelManager, TransportProxy transportProxy, Client client) {
        // The interest is the channel being subscribed. This listener therefore reacts only to the
        // /meta/subscribe reply for that subscription and leaves other replies to their own
        // listeners.
        super(interest);
        this.operationListener = operationListener;
        this.messageListener = messageListener;
        this.channelManager = channelManager;
        this.transportProxy = transportProxy;
        this.client = client;
    }

    @Override
    public void onFailureToSend(Message message, CometException exception) {
        // something wrong with sending the message
        if (operationListener != null) {
            operationListener.onFailure(exception);
        }
    }

    @Override
    public void onReceive(Message message) {
        if (message.successful()) {
            Log.d(logTag, "successfully subscribed to channel: " + message.getSubscription());
            // Resetting on success makes the next retry start again from the initial delay.
            client.resetSubscribeBackOff();
            // server may respond with new token to refresh Comet auth token
            JSONObject ext = message.getExt();
            if (ext != null) {
                // optString yields an empty string when the key is missing, so the isEmpty check
                // covers both absent and blank tokens.
                String newToken = ext.optString("Comet-auth-token");
                if (!TextUtils.isEmpty(newToken)) {
                    transportProxy.setAuthToken(newToken);
                }
            }

            String channelName = message.getSubscription();

            // append the messageListener to the channel:
            Channel channel = channelManager.getChannel(channelName);
            // getChannel registers the channel, so from here on Client.subscribe rejects this name
            // as already subscribed.
            if (channel != null) {
                channel.addListener(new AppChannelListener(messageListener));
            }
            // also for the base channel of a wildcard subscription ending in "/*"
            int index = channelName.lastIndexOf("/*");
            if (index > 0) {
                Channel parentChannel = channelManager.getChannel(channelName.substring(0, index));
                if (parentChannel != null) {
                    parentChannel.markAsSlaveChannel();
                    parentChannel.addListener(new AppChannelListener(messageListener));
                }
            }
            // notify app layer of successful subscription
            if (operationListener != null) {
                operationListener.onSuccess();
            }
        } else {
            Log.e(logTag, "failed to subscribe to channel: " + message.getSubscription() + ", Error: " + message.getError());
            // Only this exact error text schedules a retry, because the session is still being
            // established. The operation listener hears nothing until a later attempt succeeds or
            // fails otherwise.
            if ("400::Comet session not found.".equals(message.getError())) {
                Log.w(logTag, "schedule a re-subscribing to channel: " +
                                message.getSubscription() + " because session is being established.");
                client.backoffSubscribe(message.getSubscription(), operationListener, messageListener);
            } else {
                // Any other error is reported once and not retried.
                if (operationListener != null) {
                    operationListener.onFailure(new CometException(message.getError()));
                }
            }
        }
    }
}
