/*
 * Factory that builds ChannelDialogViewModel with the given optional tracker and throws
 * IllegalStateException for any unrelated class.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class ChannelDialogViewModelProvider(
    private val telemetryTracker: TelemetryTracker?
) :ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This also matches when ViewModel or another superclass is requested, and then returns
        // this type.
        if (modelClass.isAssignableFrom(ChannelDialogViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChannelDialogViewModel(telemetryTracker) as T
        }
        error("Unsupported view model class: $modelClass")
    }
}
