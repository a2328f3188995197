/*
 * Refreshes a single list row to show progress. Each call launches work on the fragment's
 * lifecycle scope that waits until the fragment is started, then notifies the adapter with a
 * progress payload for that index.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyProgressUpdatePayload

internal class ChannelFragmentProgressUpdateHandler(private val fragment: ChannelFragment) :
    (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.lifecycleScope.launchWhenStarted {
            // With no adapter attached, nothing is notified.
            fragment.binding.recyclerView.adapter?.let { adapter ->
                if (index < adapter.itemCount) {
                    val payload = NotifyProgressUpdatePayload()
                    adapter.notifyItemChanged(index, payload)
                }
            }
        }
    }
}
