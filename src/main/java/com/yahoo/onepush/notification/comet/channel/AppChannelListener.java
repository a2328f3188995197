package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.message.Message;

import org.json.JSONObject;

/**
 * Wraps a listener given by a client (whether application layer or internal component) and
 * forwards the data of messages received on an application channel (e.g.: /app/P1) to it.
 * For more have a look at {@link ChannelManager} and {@link Channel}
 *
 */
public class AppChannelListener extends ChannelListener {

    /**
     * The listener of incoming message. This is what pass in from top level logic.
     */
    private final CometService.MessageListener messageListener;

    /**
     * @param messageListener this listener is triggered when a message with data arrives on the channel
     */
    public AppChannelListener(CometService.MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Client.resubscribeChannels reads this to carry the listener over into a fresh subscription
     * after a new handshake.
     */
    public CometService.MessageListener getMessageListener() {
        return messageListener;
    }

    @Override
    public void onFailureToSend(Message message, CometException e) {
        // failures are not reported to application listeners
    }

    @Override
    public void onReceive(Message message) {
        JSONObject data = message.getData();
        // Only the data payload reaches the listener, as a JSON string, never the message
        // envelope. A message without data is dropped without notice.
        if (data != null) {
            messageListener.onReceive(data.toString());
        }
    }
}
