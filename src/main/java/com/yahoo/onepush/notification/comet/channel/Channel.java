package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.message.MessageHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A named channel and its listeners. On the five meta channels, listeners are one-shot. On app
 * channels, they stay until the channel is removed.
 */
public class Channel {
    public static final String CONNECT = "/meta/connect";

    public static final String DISCONNECT = "/meta/disconnect";

    public static final String HANDSHAKE = "/meta/handshake";

    public static final String SUBSCRIBE = "/meta/subscribe";

    public static final String UNSUBSCRIBE = "/meta/unsubscribe";

    /**
     * Only these exact names count as meta channels. Any other name, including other "/meta/"
     * paths, is treated as an app channel. The name must not be null.
     */
    static boolean isMetaChannelName(String name) {
        return name.equals(HANDSHAKE) ||
                name.equals(CONNECT) ||
                name.equals(DISCONNECT) ||
                name.equals(SUBSCRIBE) ||
                name.equals(UNSUBSCRIBE);
    }

    private final String name;

    private final List<ChannelListener> listeners =
            Collections.synchronizedList(new ArrayList<ChannelListener>());
    // Indicates if the channel is a slave channel, i.e. the base of a wildcard subscription.
    private boolean slave;

    public Channel(String name) {
        this.name = name;
    }

    /**
     * This method contains core logic to dispatch messages for distribution.
     *
     * @param message the message to dispatch
     * @param exception this should be not null if message failed to send successfully.
     */
    private void notifyListeners(Message message,
                                 CometException exception) {
        // Copying into a separate list prevents recursively acquiring this listener's lock when
        // dispatching messages.

        List<ChannelListener> channelListeners = new ArrayList<>();

        synchronized (listeners) {
            Iterator<ChannelListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                ChannelListener listener = iter.next();

                // filter out messages from irrelevant subscriptions and send messages to all others.
                if (listener.getInterest() == null || listener.getInterest().equals(message.getSubscription())) {
                    channelListeners.add(listener);

                    // Remove a listener after delivering a message to it on meta channels.
                    if (isMetaChannel()) {
                        // A listener with null interest matches every message. One with an
                        // interest matches only replies whose subscription equals it. On meta
                        // channels a matched listener is removed after this single delivery, so
                        // each SubscribeListener handles exactly one reply or one failure for its
                        // own subscription.
                        iter.remove();
                    }
                }
            }
        }

        // Prevent concurrent modification exceptions
        for (MessageHandler handler : channelListeners) {
            // Handlers run outside the lock, so they may add listeners, as SubscribeListener does,
            // without deadlocking. A listener added during dispatch is not called for this
            // message.
            if (exception == null) {
                handler.onReceive(message);
            } else {
                handler.onFailureToSend(message, exception);
            }
        }
    }

    void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public void addListener(ChannelListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    void dispatchFailure(final Message message, CometException exception) {
        notifyListeners(message, exception);
    }

    void dispatchMessage(final Message message) {
        notifyListeners(message, null);
    }

    /**
     * Returns the live synchronized list, not a copy. Iterating it needs a lock on the list to
     * avoid ConcurrentModificationException.
     */
    public List<ChannelListener> getListeners() {
        return listeners;
    }

    public String getName() {
        return name;
    }

    public boolean isMetaChannel() {
        return isMetaChannelName(name);
    }

    /**
     * @return whether this channel was marked as slave channel
     */
    public boolean isSlaveChannel() {
        return slave;
    }

    /** Marks a channel as slave channel. */
    public void markAsSlaveChannel() {
        // The flag is never cleared. Client.resubscribeChannels skips slave channels because
        // resubscribing the wildcard recreates them.
        this.slave = true;
    }
}
