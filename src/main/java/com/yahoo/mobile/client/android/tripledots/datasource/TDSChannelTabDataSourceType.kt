/*
 * Sealed set of ways to describe where channel tabs come from: one fixed config, a fixed list of
 * configs, or a carousel variant. The carousel variant carries channel type and list filters, a
 * tab config factory, an optional landing channel id and an untyped state value.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfigFactory

sealed class TDSChannelTabDataSourceType {
    class SingleTab(val config: TDSChannelTabConfig) : TDSChannelTabDataSourceType()
    class MultipleTabs(val configs: List<TDSChannelTabConfig>) : TDSChannelTabDataSourceType()
    class ChatroomCarouselTabs(
            val channelTypeFilter: Set<TDSChannelType>,
            val channelListFilter: TDSChannelListFilter,
            val tabConfigFactory: TDSChannelTabConfigFactory,
            val landingChannelId: String? = null,
            val state: Any? = null
    ) : TDSChannelTabDataSourceType()
}
