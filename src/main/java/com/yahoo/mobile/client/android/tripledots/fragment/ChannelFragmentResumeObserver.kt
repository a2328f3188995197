/*
 * Each emitted event launches a read-info update on the fragment's lifecycle scope that waits
 * until the fragment is resumed, with the update type derived from the current channel.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.tripledots.model.toUpdateReadInfoType

internal class ChannelFragmentResumeObserver(private val fragment: ChannelFragment) :
    Observer<Unit> {

    override fun onChanged(value: Unit) {
        fragment.lifecycleScope.launchWhenResumed {
            // The channel is read when the block runs, not when the event arrives.
            val type = fragment.channel.toUpdateReadInfoType()
            fragment.viewModel.putReadInfo(type = type)
        }
    }
}
