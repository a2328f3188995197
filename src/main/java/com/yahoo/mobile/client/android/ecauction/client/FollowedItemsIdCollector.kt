/*
 * Copies a received watch id page into the caller-supplied holder, replacing its listingId list
 * and total.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECWatchIdList

import io.reactivex.functions.Consumer

import java.util.ArrayList

class FollowedItemsIdCollector(
    private val collectedWatchIdList: ECWatchIdList
) : Consumer<ECWatchIdList> {

    override fun accept(watchIdList: ECWatchIdList) {
        // Sized by total so appending later pages avoids regrowth; prior contents are dropped.
        collectedWatchIdList.listingId = ArrayList(watchIdList.total)
        collectedWatchIdList.listingId.addAll(watchIdList.listingId)
        collectedWatchIdList.total = watchIdList.total
    }
}
