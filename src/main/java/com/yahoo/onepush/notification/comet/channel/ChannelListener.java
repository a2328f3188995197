package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.message.MessageHandler;

/**
 * The interest is the subscription name this listener accepts. Null accepts every subscription on
 * its channel.
 */
public abstract class ChannelListener implements MessageHandler {

    private final String interest;

    /** Creates a listener without interest, it receives messages of all subscriptions. */
    public ChannelListener() {
        this(null);
    }

    public String getInterest() {
        return interest;
    }

    public ChannelListener(String interest) {
        this.interest = interest;
    }
}
