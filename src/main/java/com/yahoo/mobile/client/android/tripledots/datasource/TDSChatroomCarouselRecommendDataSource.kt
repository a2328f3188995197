package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

/**
 * Given by the app: the channels that the chatroom carousel recommends.
 */
interface TDSChatroomCarouselRecommendDataSource {
    fun loadRecommendedItems(callback: TDSCallback<List<TDSRecommendedChannel>>): TDSCancellableRequest
}
