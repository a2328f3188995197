/*
 * A no-op channel list delegate that subclasses can extend, overriding only the hooks they need
 * while the rest do nothing.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

open class TDSSimpleChannelListDelegate : TDSChannelListDelegate {

    override fun getCustomHeaderView(parent: ViewGroup): View? = null

    /**
     * Never calls the callback, so no tag view is delivered for any channel.
     */
    override fun getCustomTagView(channel: TDSChannel, peerUserId: String?, callback: (View) -> Unit) {}

    override var componentProvider: TDSChannelListDelegate.ComponentProvider? = null

    override fun onChannelItemClicked(channel: TDSChannel, state: Any?) {}

    override fun onFilterSelected(filter: TDSChannelListFilter) {}
}
