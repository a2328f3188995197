/*
 * Orders point activities for ESPointActivities.sortByType: by store first, then by subType
 * declaration order, then by ascending activityEndTime.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import java.util.Comparator;

// sort by storeId, group by subType, order by activityEndTime
public class PointActivityComparator implements Comparator<ESPointActivity> {

    public static final PointActivityComparator INSTANCE = new PointActivityComparator();

    private PointActivityComparator() {/* make singleton */}

    @Override
    public int compare(final ESPointActivity o1, final ESPointActivity o2) {
        // When the store ids differ, o1 goes first only if its id equals the literal in the check,
        // ignoring case. Every other differing pair puts o1 after o2.
        final int storeIdResult = o1.storeId.compareTo(o2.storeId);
        if (storeIdResult != 0) {
            return o1.storeId.equalsIgnoreCase("yahoo") ? -1 : 1;
        }

        if (o1.subType != o2.subType) {
            return o1.subType.compareTo(o2.subType);
        }

        return o1.activityEndTime > o2.activityEndTime ? 1 : (o1.activityEndTime < o2.activityEndTime ? -1 : 0);
    }
}
