package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

/**
 * Definition of the single option in the `PriceRange` section.
 */
internal object PriceRangeOptions : (FilterOptionsBuilder) -> Unit {
  override fun invoke(options: FilterOptionsBuilder) {
    options.apply {
      // Only one entry is needed; FilterSectionsConfig pairs this section with
      // FilterFormType.PriceRange, not a choice form.
      option(
          R.string.ymnc_price_range,
          R.id.ymnc_filter_price_range
      )
    }
  }
}
