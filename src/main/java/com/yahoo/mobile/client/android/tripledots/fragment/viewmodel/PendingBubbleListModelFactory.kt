/*
 * Builds PendingBubbleListViewModel instances from a pending-bubble data source and an optional
 * telemetry tracker, and throws IllegalStateException for any class the view model cannot be
 * assigned to.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class PendingBubbleListModelFactory(
    private val dataSource: PendingBubbleDataSource,
    private val telemetryTracker: TelemetryTracker?,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PendingBubbleListViewModel::class.java)) {
            // A null telemetryTracker is passed through unchanged to the view model.
            return PendingBubbleListViewModel(dataSource, telemetryTracker) as T
        }
        throw IllegalStateException("Unsupported view model class: $modelClass")
    }
}
