/*
 * Prepares a fragment transaction that opens the bubble pager so Back returns to the channel, with
 * the default animation.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation

internal object ChannelFragmentPendingBubblePagerTransaction :
  (FragmentTransaction) -> Unit {
  override fun invoke(transaction: FragmentTransaction) {
    // The back stack entry is named, so it can later be popped by that name to come back to the
    // channel.
    transaction.addToBackStack("pop_back_tag_back_to_channel")
    transaction.applyDefaultAnimation()
  }
}
