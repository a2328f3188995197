/*
 * Maps each app property to a Provider and hands out that provider's filter section configs and
 * location configs. Both lookups read the same private map. When the property has no entry, they
 * fall back to empty results, so callers need no null checks.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionConfig

object FilterConfigs {
    @JvmStatic
    fun createSectionConfigs(property: MNCAppProperty): List<FilterSectionConfig> {
        val provider = providers[property]

        return provider?.sectionConfigs ?: emptyList()
    }

    @JvmStatic
    fun createLocationConfigs(property: MNCAppProperty): LinkedHashMap<String, List<String>> {
        val provider = providers[property]

        return provider?.locationConfigs ?: linkedMapOf()
    }

    interface Provider {
        val sectionConfigs: List<FilterSectionConfig>
        val locationConfigs: LinkedHashMap<String, List<String>>
    }

    /**
     * Only these four properties are keyed; any other key yields the empty fallbacks above.
     */
    private val providers: Map<MNCAppProperty, Provider> = mapOf(
        MNCAppProperty.Auction to AuctionFilterConfigsProvider,
        MNCAppProperty.Sas to SasFilterConfigsProvider,
        MNCAppProperty.Store to StoreFilterConfigsProvider,
        MNCAppProperty.Yahoo to YahooFilterConfigsProvider
    )
}
