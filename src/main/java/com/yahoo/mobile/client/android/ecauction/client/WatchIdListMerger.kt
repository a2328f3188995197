/*
 * Merges two watch id lists by appending the second's listing ids to the first, returning the
 * mutated first.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECWatchIdList

import io.reactivex.functions.BiFunction

object WatchIdListMerger : BiFunction<ECWatchIdList, ECWatchIdList, ECWatchIdList> {

    override fun apply(watchIdList: ECWatchIdList, otherWatchIdList: ECWatchIdList): ECWatchIdList {
        // Duplicates are kept and total is unchanged.
        watchIdList.listingId.addAll(otherWatchIdList.listingId)
        return watchIdList
    }
}
