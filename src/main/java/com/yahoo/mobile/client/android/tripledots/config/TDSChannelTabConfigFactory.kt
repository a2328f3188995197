package com.yahoo.mobile.client.android.tripledots.config

/**
 * Supplied by the app: builds the tab config of a channel that a pager or carousel opens.
 */
interface TDSChannelTabConfigFactory {
    fun create(channelId: String): TDSChannelTabConfig
}
