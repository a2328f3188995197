/*
 * Asks the API for search results under the current filter conditions and reports the outcome
 * through LiveData. loadSearchResult turns MonocleApiClient's callback request into a suspend call
 * and cancels the network task if the coroutine is cancelled. updateMatchedCount cancels a job
 * that is still loading before starting a new one, and returns a new LiveData for each call.
 * _isLoading marks a request in flight; in functional tests it is also registered as a busy
 * resource.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FilterViewModel : ViewModel() {

    companion object {
        private const val TAG = "FilterViewModel"
    }

    /**
     * The most recently launched request, kept so the next call can cancel it.
     */
    private var job: Job? = null

    private val _isLoading = MutableLiveData<Boolean>()

    init {
        if (MNCConfigManager.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_isLoading").busyOn(_isLoading, true)
            }
        }
    }

    internal suspend fun loadSearchResult(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData
    ): MNCSearchResult {
        return suspendCancellableCoroutine { continuation ->
            val task = MonocleApiClient.getProductList(property, conditionData, ProductListResponseListener(continuation))
            // Cancelling the job, or clearing viewModelScope, cancels the network task as well.
            continuation.invokeOnCancellation { MonocleApiClient.cancelRequest(task) }
        }
    }

    fun updateMatchedCount(property: MNCAppProperty, conditionData: MNCSearchConditionData): LiveData<UpdateMatchedCountResult> {
        val liveData = MutableLiveData<UpdateMatchedCountResult>()

        if (_isLoading.value == true) {
            job?.cancel()
        }

        // LiveData.setValue must run on the main thread, so this method has to be called from
        // there.
        _isLoading.value = true
        job = viewModelScope.launch {
            try {
                val searchResult = loadSearchResult(property, conditionData)
                liveData.value = UpdateMatchedCountResult.Succeed(searchResult)
            } catch (t: Throwable) {
                t.printStackTrace()
                liveData.value = UpdateMatchedCountResult.Failed(t)
            } finally {
                _isLoading.value = false
            }
        }

        return liveData
    }
}
