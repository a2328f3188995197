/*
 * Turns a fragment's argument Bundle into a ChannelAttrPanelViewModel. It reads the channel, name
 * and avatar URL under fixed keys and passes the optional tracker along. A null Bundle or any
 * absent entry throws IllegalStateException, so all three keys must be set before the factory is
 * used.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class ChannelAttrPanelViewModelProvider(
    private val arguments: Bundle?,
    private val telemetryTracker: TelemetryTracker?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChannelAttrPanelViewModel::class.java)) {
            // The entries are checked in the order channel, name, avatar URL, and the first one
            // found absent supplies the error message.
            val channel = arguments?.getParcelable<TDSChannel>("arg_channel")
                ?: error("channel is missing")
            val name = arguments?.getString("arg_name")
                ?: error("name is missing")
            val avatarUrl = arguments?.getString("arg_image_url")
                ?: error("avatarUrl is missing")

            @Suppress("UNCHECKED_CAST")
            return ChannelAttrPanelViewModel(name, avatarUrl, channel, telemetryTracker) as T
        }
        error("Unsupported view model class: $modelClass")
    }
}
