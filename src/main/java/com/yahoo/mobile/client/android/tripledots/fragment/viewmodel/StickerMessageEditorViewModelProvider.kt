/*
 * Lets a ViewModelProvider build StickerMessageEditorViewModel with its telemetry tracker
 * argument, which a constructor taking no arguments could not receive.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class StickerMessageEditorViewModelProvider(
    private val telemetryTracker: TelemetryTracker?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(StickerMessageEditorViewModel::class.java)) {
            // The unchecked cast holds because the assignability check above passed.
            return StickerMessageEditorViewModel(telemetryTracker) as T
        }

        // Any other class fails with an IllegalStateException.
        error("Unsupported view model class: $modelClass")
    }
}
