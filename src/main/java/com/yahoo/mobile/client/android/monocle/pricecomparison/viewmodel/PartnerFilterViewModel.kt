/*
 * Runs a price-compare search for a set of partner filter conditions and returns each search's
 * outcome through its own LiveData. One private loading flag and one stored job are shared across
 * calls, so the flag shows whether the latest search is still running. Each call may cancel the
 * previous job, but only while the flag is true. When MNCConfigManager.isFunctionalTest is set,
 * the flag is also registered with BusyResourceConfig under this class's tag.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PartnerFilterViewModel : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    
    private var job: Job? = null

    init {
        if (MNCConfigManager.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_isLoading").busyOn(_isLoading, true)
            }
        }
    }

    /**
     * A new LiveData is made per call, so observers of a replaced request get no value, because
     * cancellation skips both result assignments. Observers of the latest request get exactly one
     * Succeed or Failed.
     */
    fun getPartnerMatchedCount(conditionData: MNCPartnerSearchConditionData): LiveData<PartnerMatchedCountResult> {
        val result = MutableLiveData<PartnerMatchedCountResult>()
        // A newer request replaces the one still in flight
        if (_isLoading.value == true) {
            job?.cancel()
        }
        // The flag is set before launching, so a call made right after this one sees true and
        // cancels this job.
        _isLoading.value = true
        job = viewModelScope.launch {
            try {
                val priceCompareResult = MonocleApiClient.getPriceCompareProducts(conditionData)
                result.value = PartnerMatchedCountResult.Succeed(priceCompareResult)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                result.value = PartnerMatchedCountResult.Failed(e)
            } finally {
                // Runs on success and failure alike, so loading never stays stuck at true;
                // a replaced request leaves the flag to the newer one.
                if (isActive) {
                    _isLoading.value = false
                }
            }
        }
        return result
    }

    companion object {
        private const val TAG = "PartnerFilterViewModel"
    }

}
