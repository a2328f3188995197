package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

/**
 * Definition of all the options in the `Sort` section.
 */
internal object SortOptions : (FilterOptionsBuilder) -> Unit {
  /**
   * Each call pairs a label string with the view id that identifies the choice; the three sort
   * choices are added in call order.
   */
  override fun invoke(options: FilterOptionsBuilder) {
    options.apply {
      option(
          R.string.ymnc_sort_relevant,
          R.id.ymnc_filter_sort_relevant
      )
      option(
          R.string.ymnc_sort_price_desc,
          R.id.ymnc_filter_sort_price_desc
      )
      option(
          R.string.ymnc_sort_price_asc,
          R.id.ymnc_filter_sort_price_asc
      )
    }
  }
}
