package com.yahoo.mobile.client.android.tripledots.ui

import android.view.View
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel

/**
 * Given by the app: what happens on the chatroom carousel. [obj] is the app's own data of the header or
 * channel; a recommendation's callback answers whether the user is subscribed after the click.
 */
interface TDSChatroomCarouselViewListener {
    fun onChannelClicked(channel: TDSChannel, obj: Any?)
    fun onDataLoaded(channels: MutableList<TDSChannel>)
    fun onHeaderClicked(obj: Any?)
    fun onHeaderShown(view: View)
    fun onRecommendationButtonClicked(channel: TDSRecommendedChannel, isSubscribed: Boolean, callback: TDSCallback<Boolean>)
    fun onRecommendationClicked(channel: TDSRecommendedChannel, callback: TDSCallback<Boolean>)
}
