package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

/**
 * getCustomTagView is the only member without a default body, so every implementation must supply
 * it. Because the view comes through a callback, it may arrive after the call returns.
 */
interface TDSChannelListViewDelegate {

    /**
     * Returns an optional view that is presented on top of the channel list menu, i.e. below the dropdown filter view
     * @param parent - the suggested parent view for the returned view to be added into
     * @return A custom view that would be added below the filter dropdown, null for implementations that don't need a header view. Default returns null.
     */
    fun getCustomHeaderView(parent : ViewGroup) : View? = null

    /**
     * Allows for a custom tag view to be populated into each channel list item
     * @param channel - the [TDSChannel] that's about to be presented with the tag view
     * @param peerUserId - passed when present
     * @param callback - receives the tag view to be presented for the channel
     */
    fun getCustomTagView(channel : TDSChannel, peerUserId : String? = null, callback : (View) -> Unit)

    /**
     * Provides the caller with control over the empty view presented when there is no channel available
     * @param currentFilter - the [TDSChannelListFilter] that's currently applied on the channel list
     * @return The [TDSEmptyViewConfig] that would be used to create the empty view for the current filter.
     */
    fun getEmptyViewConfig(currentFilter : TDSChannelListFilter) : TDSEmptyViewConfig {
        // Only DEFAULT gets the plain empty message, and every other filter gets the with-filter
        // string. Only message is set, so any other config fields keep their defaults.
        return TDSEmptyViewConfig(
            message = if (currentFilter == TDSChannelListFilter.DEFAULT) string(R.string.tds_channel_list_empty_view_message) else string(
                R.string.tds_channel_list_empty_view_message_with_filter
            )
        )
    }
}
