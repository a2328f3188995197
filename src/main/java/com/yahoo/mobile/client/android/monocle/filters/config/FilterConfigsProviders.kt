package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.filters.FilterRegionsBuilder
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionConfig
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionsBuilder

/**
 * The filter dialog's sections and location regions of each property, built from the section and
 * region configs of this package. Regions are built on each read, since their names are string
 * resources. Sas and Yahoo offer no location section, so they have no regions.
 */
private fun sections(config: (FilterSectionsBuilder) -> Unit): List<FilterSectionConfig> =
    FilterSectionsBuilder().also(config).build()

private fun regions(config: (FilterRegionsBuilder) -> Unit): LinkedHashMap<String, List<String>> =
    FilterRegionsBuilder().also(config).build()

internal object AuctionFilterConfigsProvider : FilterConfigs.Provider {
    override val sectionConfigs get() = sections(AuctionFilterSectionConfigs)
    override val locationConfigs get() = regions(AuctionFilterLocationConfigs)
}

internal object SasFilterConfigsProvider : FilterConfigs.Provider {
    override val sectionConfigs get() = sections(SasSectionConfigs)
    override val locationConfigs get() = LinkedHashMap<String, List<String>>()
}

internal object StoreFilterConfigsProvider : FilterConfigs.Provider {
    override val sectionConfigs get() = sections(StoreFilterSections)
    override val locationConfigs get() = regions(LocationRegions)
}

internal object YahooFilterConfigsProvider : FilterConfigs.Provider {
    override val sectionConfigs get() = sections(FilterSectionsConfig)
    override val locationConfigs get() = LinkedHashMap<String, List<String>>()
}
