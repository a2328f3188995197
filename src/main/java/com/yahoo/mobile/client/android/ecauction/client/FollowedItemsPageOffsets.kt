/*
 * Turns a watch id list's reported total into the offsets of the pages after the first.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECWatchIdList

import io.reactivex.functions.Function

class FollowedItemsPageOffsets(private val pageSize: Int) : Function<ECWatchIdList, Iterable<Int>> {

    // Offsets of the pages after the first one.
    override fun apply(watchIdList: ECWatchIdList): Iterable<Int> {
        // Example: total 7 with pageSize 3 gives ceil(2.33) = 3 pages and offsets [3, 6]; a total
        // up to 3 yields an empty list.
        val pageCount = Math.ceil((watchIdList.total.toDouble()) / pageSize).toInt()

        if (pageCount > 1) {
            return (1 until pageCount)
                .map(pageSize::times)
        } else {
            return emptyList()
        }
    }
}
