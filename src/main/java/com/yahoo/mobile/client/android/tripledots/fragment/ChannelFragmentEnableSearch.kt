/*
 * A function object that reads PreferenceUtils.enableSearch again on every call, so a later change
 * to the preference is seen.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils

internal object ChannelFragmentEnableSearchPreference : () -> Boolean {
  override fun invoke(): Boolean = PreferenceUtils.enableSearch
}
