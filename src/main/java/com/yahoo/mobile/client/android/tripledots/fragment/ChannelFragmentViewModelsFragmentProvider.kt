/*
 * Returns the Fragment it was built with, serving as the owner producer for view model lookup.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.Fragment

private class ChannelFragmentViewModelsFragmentProvider(private val fragment: Fragment) :
  () -> Fragment {
  override fun invoke(): Fragment {
    return fragment
  }
}
