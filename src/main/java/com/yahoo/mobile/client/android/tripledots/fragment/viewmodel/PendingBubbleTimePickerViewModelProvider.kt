/*
 * Builds PendingBubbleTimePickerViewModel from the channel id, delegate and telemetry tracker held
 * by this factory, so the view model can take constructor arguments that the default factory
 * cannot supply.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class PendingBubbleTimePickerViewModelProvider constructor(
    private val channelId: String,
    private val channelDelegate: TDSChannelDelegate,
    private val telemetryTracker: TelemetryTracker
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            // The unchecked cast holds because this branch only runs when T is a supertype of the
            // view model; any other class fails with IllegalStateException.
            modelClass.isAssignableFrom(PendingBubbleTimePickerViewModel::class.java) -> return PendingBubbleTimePickerViewModel(
                channelId = channelId,
                channelDelegate = channelDelegate,
                telemetryTracker = telemetryTracker
            ) as T
            else -> error("Unsupported view model class: $modelClass")
        }
    }
}
