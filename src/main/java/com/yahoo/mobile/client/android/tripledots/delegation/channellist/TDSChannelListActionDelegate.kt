package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

/**
 * Callbacks for user actions on the channel list. Overrides inherit the default, so state arrives
 * as null when a caller omits it.
 */
interface TDSChannelListActionDelegate {

    /**
     * Triggered by user when a channel list item is clicked
     * @param channel The [TDSChannel] corresponding to the clicked channel list item
     */
    fun onChannelItemClicked(channel : TDSChannel, state : Any? = null)

    /**
     * Triggered by user when an item in the filter dropdown is selected
     * @param filter - the [TDSChannelListFilter] associated with the selected filter item
     */
    fun onFilterSelected(filter : TDSChannelListFilter)
}
