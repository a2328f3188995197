/*
 * Maps a page offset to a Flowable of one followed-item id page of pageSize entries, fetched via
 * ApiClient.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECWatchIdList

import io.reactivex.functions.Function

import org.reactivestreams.Publisher

class FollowedItemsIdPageLoader(private val pageSize: Int) : Function<Int, Publisher<out ECWatchIdList>> {

    override fun apply(offset: Int): Publisher<out ECWatchIdList> {
        return ApiClient
            .getFollowedItemsId(offset, pageSize)
            .toFlowable()
    }
}
