/*
 * Exposes LivePlayerStore.compareMessages as one shared Comparator over SDK Message objects. The
 * private constructor keeps INSTANCE the only instance, and the ordering comes wholly from that
 * method.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import io.privobex.android.sdk.messaging.Message;

import java.util.Comparator;

public final class MessageComparator implements Comparator<Message> {

    public static final MessageComparator INSTANCE = new MessageComparator();

    private MessageComparator() {
    }

    @Override
    public final int compare(final Message a, final Message b) {
        return LivePlayerStore.compareMessages(a, b);
    }
}
