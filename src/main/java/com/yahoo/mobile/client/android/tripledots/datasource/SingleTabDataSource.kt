/*
 * Turns the one tab config into a single channel tab and returns it as a successful one-item
 * result with a null token; pageToken is ignored.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult

internal class SingleTabDataSource(private val tabConfig: TDSChannelTabConfig) : ChannelTabDataSource() {
    override suspend fun load(pageToken: PageToken?): LoadChannelTabResult {
        val tab = ChannelTab.create(tabConfig)
        return LoadChannelTabResult.Succeed(listOf(tab), null)
    }
}
