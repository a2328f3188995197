/*
 * Loads and saves the current user's attribute list through ApiClient, keyed by the registered
 * user id, on viewModelScope so the work stops when the ViewModel is cleared. Both calls set
 * isLoading to true at the start and to false when they end, whether they succeed or fail.
 * Failures are logged and sent to the tracker rather than thrown. Fetch results come back on a
 * LiveData made for each call, while save results go to the shared responseUserAttributes and save
 * failures go to submitReady.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

internal class ChannelAttrTagEditViewModel(
    private val telemetryTracker: TelemetryTracker?,
    val toastPresenterFactory: TDSToastPresenterFactory?
) : ViewModel() {
    companion object {
        const val TAG = "ChannelAttrTagEditViewModel"
    }

    private val _isLoading = MutableLiveData<Boolean?>()
    val isLoading: LiveData<Boolean?> = _isLoading

    /**
     * Holds the error of a failed save; the finally block sets it back to null after every save,
     * whether it succeeded or not.
     */
    private val _submitReady = MutableLiveData<Throwable?>()
    val submitReady: LiveData<Throwable?> = _submitReady

    private val _responseUserAttributes = MutableLiveData<List<TDSUserAttributes>>()
    val responseUserAttributes: LiveData<List<TDSUserAttributes>> = _responseUserAttributes

    // fetch user attribute
    fun fetchUserAttribute(): LiveData<List<TDSUserAttributes>> {
        // A new LiveData is made for each call; if the request fails it never gets a value, so
        // observers see only the isLoading change.
        val liveData = MutableLiveData<List<TDSUserAttributes>>()
        viewModelScope.launch {
            try {
                _isLoading.value = true
                // requireRegisterId runs inside the try, so anything it throws is logged and
                // tracked the same way as a failed request.
                val response = ApiClient.getImUser(UserProfileRegistry.requireRegisterId())
                liveData.value = response.userAttributes
            } catch (error: Throwable) {
                TDSLog.e(TAG, error.toString())
                telemetryTracker?.logEvent(error)
            } finally {
                _isLoading.value = false
            }
        }
        return liveData
    }

    fun saveUserAttributes(list: MutableList<TDSUserAttributes>) {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                val response =
                    ApiClient.putUserAttributes(UserProfileRegistry.requireRegisterId(), list)
                _responseUserAttributes.value = response.userAttributes
            } catch (error: Throwable) {
                TDSLog.e(TAG, error.toString())
                telemetryTracker?.logEvent(error)
                _submitReady.value = error
            } finally {
                _isLoading.value = false
                _submitReady.value = null
            }
        }
    }
}
