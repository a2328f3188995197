package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import androidx.fragment.app.Fragment

/**
 * A framework for managing custom UI implementations, along with dynamic states on top of [TDSChannelListFragment]
 * See [TDSChannelListViewDelegate] & [TDSChannelListActionDelegate]
 *
 */
interface TDSChannelListDelegate : TDSChannelListViewDelegate, TDSChannelListActionDelegate {

    /**
     * ComponentProvider is used internally by the SDK to pass references from sub views inside ChannelList (such as fragment)
     */
    var componentProvider : ComponentProvider?

    /**
     * A component provider that exposes references of child elements inside [TDSChannelListFragment] to a [TDSChannelListDelegate]
     */
    interface ComponentProvider {
        // ChannelListComponentProvider throws IllegalStateException here once its fragment is
        // gone, so read this only while the channel list fragment is alive.
        val fragment : Fragment
    }
}
