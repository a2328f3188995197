/*
 * Supplies ChannelAttrTagEditViewModel with the tracker and toast presenter factory it was given;
 * any other requested class throws IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class ChannelAttrTagEditViewModelProvider(
    private val telemetryTracker: TelemetryTracker?,
    private val toastPresenterFactory: TDSToastPresenterFactory?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a superclass such as ViewModel itself, which then receives
        // this same type.
        if (modelClass.isAssignableFrom(ChannelAttrTagEditViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChannelAttrTagEditViewModel(telemetryTracker, toastPresenterFactory)
                    as T
        }
        error("Unsupported view model class: $modelClass")
    }
}
