/*
 * Orders point activities for display through one shared stateless instance.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import java.util.Comparator;

/**
 * Stateless singleton.
 */
public final class ECPointActivityComparator implements Comparator<ECPointActivity> {

    public static final ECPointActivityComparator INSTANCE = new ECPointActivityComparator();

    private ECPointActivityComparator() {
    }

    @Override
    public int compare(ECPointActivity lhs, ECPointActivity rhs) {
        // A store whose id equals "yahoo" in any case comes first, and other stores follow in id
        // order. Within one store, RAISE_POINT precedes RAISE_MONEY by declaration order, and ties
        // go to the earlier activityEndTime. Example: same store and sub-type with end times 5 and
        // 9 gives -1.
        if (lhs.storeId.compareTo(rhs.storeId) != 0) {
            if (lhs.storeId.equalsIgnoreCase("yahoo")) {
                return -1;
            } else if (rhs.storeId.equalsIgnoreCase("yahoo")) {
                return 1;
            } else {
                return lhs.storeId.compareTo(rhs.storeId);
            }
        } else {
            if (lhs.subType != rhs.subType) {
                return lhs.subType.compareTo(rhs.subType);
            } else {
                return lhs.activityEndTime > rhs.activityEndTime ? 1 : (lhs.activityEndTime < rhs.activityEndTime ? -1 : 0);
            }
        }
    }
}
