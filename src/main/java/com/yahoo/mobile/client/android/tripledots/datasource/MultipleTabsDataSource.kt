/*
 * Builds one channel tab per tab config, keeping list order, and returns them in one successful
 * result with a null token; the pageToken argument is ignored, so paging never continues.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult

internal class MultipleTabsDataSource(private val tabConfigs: List<TDSChannelTabConfig>) : ChannelTabDataSource() {
    override suspend fun load(pageToken: PageToken?): LoadChannelTabResult {
        val tabs = tabConfigs.map { config -> ChannelTab.create(config) }
        return LoadChannelTabResult.Succeed(tabs, null)
    }
}
