package com.yahoo.mobile.client.android.ecstore.models;

import java.util.Comparator;

/**
 * Stateless singleton. The ordering itself is defined by ECPointActivities.compare.
 */
public final class ECPointActivityComparator implements Comparator<ECPointActivity> {

    public static final ECPointActivityComparator INSTANCE = new ECPointActivityComparator();

    private ECPointActivityComparator() {
    }

    @Override
    public int compare(ECPointActivity first, ECPointActivity second) {
        return ECPointActivities.compare(first, second);
    }
}
