/*
 * Builds MediaSearchResultViewModel instances for a given channel and message type. A request for
 * any class that the view model cannot be assigned to throws IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class MediaSearchResultViewModelProvider(
    private val channelId: String,
    private val msgType: TDSMessageType,
    private val telemetryTracker: TelemetryTracker,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true for the view model class itself or any supertype of it, such as ViewModel.
        if (modelClass.isAssignableFrom(MediaSearchResultViewModel::class.java)) {
            // The constructor takes msgType before channelId, the reverse of this factory's
            // parameter order.
            return MediaSearchResultViewModel(msgType, channelId, telemetryTracker) as T
        }
        throw IllegalStateException("Unsupported view model class: $modelClass")
    }
}
