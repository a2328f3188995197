/*
 * Receives a fragment result that asks the channel to jump to a search result, and passes its
 * navigation config to the fragment.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultListener
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultArgs

internal class ChannelFragmentNavigateSearchResultListener(
  private val fragment: ChannelFragment
) : FragmentResultListener {
  override fun onFragmentResult(requestKey: String, result: Bundle) {
    val config = NavigateSearchResultArgs(result).config
    // A result bundle from which NavigateSearchResultArgs yields no config is ignored, so nothing
    // navigates.
    if (config != null) {
      fragment.navigateSearchResult(config)
    }
  }
}
