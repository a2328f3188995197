package com.yahoo.mobile.client.android.tripledots.delegation.minichannel

/**
 * Given by the app: what happens when the user clicks the mini channel.
 */
interface TDSMiniChannelActionDelegate {
    fun onChannelClicked()
}
