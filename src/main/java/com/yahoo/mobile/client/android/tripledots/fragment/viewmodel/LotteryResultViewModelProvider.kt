/*
 * Builds LotteryResultViewModel with the optional tracker so the view model can take a constructor
 * argument; a request for any other class throws IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class LotteryResultViewModelProvider(private val telemetryTracker: TelemetryTracker?) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom also matches supertypes such as ViewModel itself, which get this
            // view model too.
            modelClass.isAssignableFrom(LotteryResultViewModel::class.java) -> LotteryResultViewModel(
                telemetryTracker = telemetryTracker
            ) as T
            else -> throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }
}
