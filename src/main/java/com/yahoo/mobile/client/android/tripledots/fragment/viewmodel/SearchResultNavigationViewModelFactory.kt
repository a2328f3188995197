/*
 * Lets a ViewModelProvider build SearchResultNavigationViewModel with the channel id and telemetry
 * tracker its constructor needs.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class SearchResultNavigationViewModelFactory(
    private val channelId: String,
    private val telemetryTracker: TelemetryTracker
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, so the same view model type is returned for any request.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SearchResultNavigationViewModel(
            channelId = channelId,
            telemetryTracker = telemetryTracker
        ) as T
}
