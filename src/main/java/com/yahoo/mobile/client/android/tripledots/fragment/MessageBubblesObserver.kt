/*
 * Feeds each new bubble list into the channel's list adapter. Once the adapter has applied the
 * list, it waits until the fragment is started, pauses briefly, then runs any pending auto-scroll
 * and starts video playback at the end of the list.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment.Companion.TAG
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.delay

internal class MessageBubblesObserver(
    private val fragment: ChannelFragment
) : Observer<List<MessageBubble>> {

    override fun onChanged(items: List<MessageBubble>?) {
        // do not show messages until the channel data exists
        if (fragment.viewModel.channel.value == null) {
            return
        }

        fragment.bubbleListAdapter.submitList(items) {
            // launchWhenStarted holds this work until the fragment is at least STARTED.
            fragment.lifecycleScope.launchWhenStarted {
                TDSLog.i(TAG, "BubbleListAdapter submitList() has done!")
                // This is a small time window for scroll
                delay(300)
                fragment.viewModel.autoScrollHelper.consumeNextScrollTarget()
                fragment.autoPlayManager?.playVideoAtLast()
            }
        }
    }
}
