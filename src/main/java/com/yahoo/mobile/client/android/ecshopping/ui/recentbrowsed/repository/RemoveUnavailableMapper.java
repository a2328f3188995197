/*
 * RxJava map step that strips the items reporting themselves unavailable from a fetched list; one
 * shared stateless instance serves every call.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.repository;

import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsed;
import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsedList;

import io.reactivex.functions.Function;

import java.util.Iterator;

public final class RemoveUnavailableMapper implements Function<RecentBrowsedList, RecentBrowsedList> {

    public static final RemoveUnavailableMapper INSTANCE = new RemoveUnavailableMapper();

    private RemoveUnavailableMapper() { }

    @Override
    public RecentBrowsedList apply(RecentBrowsedList recentBrowsedList) throws Exception {
        // remove un-available item
        for (Iterator<RecentBrowsed> iterator = recentBrowsedList.items.iterator(); iterator.hasNext();) {
            // Removing through the iterator avoids a ConcurrentModificationException while
            // traversing the items.
            if (!iterator.next().isAvailable()) {
                iterator.remove();
            }
        }
        // The same list object is returned, mutated in place rather than copied.
        return recentBrowsedList;
    }
}
