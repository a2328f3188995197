package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Told when the user closes a channel's top banner.
 */
interface TDSChannelTopBannerListener {
    fun onClosed()
}
