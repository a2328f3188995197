/*
 * Registers the three options of the Source filter section by calling option on the given builder,
 * each pairing a display string resource with a view id resource, in the order listed.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

/**
 * Definition of all the options in the `Source` section.
 */
internal object SourceOptions : (FilterOptionsBuilder) -> Unit {
  override fun invoke(options: FilterOptionsBuilder) {
    options.apply {
      option(
          R.string.ymnc_filter_source_shopping,
          R.id.ymnc_filter_source_shopping
      )
      option(
          R.string.ymnc_filter_source_store,
          R.id.ymnc_filter_source_store
      )
      option(
          R.string.ymnc_filter_source_auction,
          R.id.ymnc_filter_source_auction
      )
    }
  }
}
