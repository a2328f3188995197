/*
 * Exposes LivePlayerStore.compareLiveMessages as one shared Comparator for LiveMessage objects.
 * The ordering comes entirely from that method.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import java.util.Comparator;

public final class LiveMessageComparator implements Comparator<LiveMessage> {

    public static final LiveMessageComparator INSTANCE = new LiveMessageComparator();

    private LiveMessageComparator() {
    }

    @Override
    public final int compare(final LiveMessage a, final LiveMessage b) {
        return LivePlayerStore.compareLiveMessages(a, b);
    }
}
