/*
 * Builds LotteryEditViewModel with the given tracker, and throws IllegalStateException for any
 * class it can't supply.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class LotteryEditViewModelProvider(
    private val tracker: TelemetryTracker
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts requests for a supertype of LotteryEditViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(LotteryEditViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LotteryEditViewModel(tracker) as T
        } else throw IllegalStateException("Unsupported view model class: $modelClass")
    }
}
