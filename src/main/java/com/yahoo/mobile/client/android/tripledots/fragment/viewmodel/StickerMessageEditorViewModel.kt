/*
 * Fetches sticker suites for the requested ids through ApiClient inside viewModelScope and
 * publishes them on stickers, reordered by sortedById against those ids. On any failure, it
 * reports the error to the telemetry tracker if one is present, logs it, and publishes an empty
 * list. Observers therefore get a value for every call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.sortedById
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

class StickerMessageEditorViewModel(
    private val telemetryTracker: TelemetryTracker?
) : ViewModel() {

    companion object {
        const val TAG = "StickerMessageEditorViewModel"
    }

    private val _stickers = MutableLiveData<List<StickerSet.StickerSuites>>()
    val stickers: MutableLiveData<List<StickerSet.StickerSuites>> = _stickers

    fun getStickers(stickerIds: List<String>) {
        viewModelScope.launch {
            runCatching {
                val stickerList = ApiClient.getStickers(stickerIds).stickerSuites
                // The fetched suites are put back in the order of the requested stickerIds.
                _stickers.value = stickerList.sortedById(stickerIds)
            }.onFailure {
                telemetryTracker?.logEvent(it)
                TDSLog.e(TAG, it.getStackTraceString())
                // An empty list still lets observers leave their waiting state when the request
                // fails.
                _stickers.value = emptyList()
            }
        }
    }
}
