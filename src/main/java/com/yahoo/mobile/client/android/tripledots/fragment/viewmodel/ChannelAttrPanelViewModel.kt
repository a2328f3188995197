/*
 * Backs a panel that edits the tags and memo kept as user attributes for one channel.
 * fetchUserAttribute loads the registered user's attributes into a new LiveData on each call.
 * hasChanged compares the attributes computed from the edited tags and memo with those computed
 * from the channel's stored values. saveChanges sends the edits through the partner service and
 * reports the outcome on submitResult: null on success, the thrown exception otherwise.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUserAttributeUtils
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

internal class ChannelAttrPanelViewModel(
    val name: String,
    val avatarUrl: String,
    val channel: TDSChannel,
    val telemetryTracker: TelemetryTracker?
) : ViewModel() {

    /**
     * A missing channel id is set synchronously on the caller's thread, while network outcomes are
     * posted from inside the coroutine.
     */
    val submitResult = MutableLiveData<Throwable?>()

    private val _userAttributes = MutableLiveData<List<TDSUserAttributes>?>()
    val userAttributes: LiveData<List<TDSUserAttributes>?> = _userAttributes

    private val service = TDSCoreServiceManager.getInternalCoreService()
    private val partnerService = service.partnerService

    companion object {
        private val TAG = ChannelAttrPanelViewModel::class.java.simpleName
    }

    /**
     * Each call returns its own LiveData, so callers must observe the returned instance.
     */
    fun fetchUserAttribute(): LiveData<List<TDSUserAttributes>?> {
        val result = MutableLiveData<List<TDSUserAttributes>?>()
        viewModelScope.launch {
            try {
                // Any failure in this block, including from requireRegisterId or the network call,
                // is logged and sent to telemetry. In that case result is never given a value.
                val userId = UserProfileRegistry.requireRegisterId()
                val imUser = ApiClient.getImUser(userId)
                result.value = imUser.userAttributes
            } catch (exception: Throwable) {
                TDSLog.e(TAG, exception.toString())
                telemetryTracker?.logEvent(exception)
            }
        }
        return result
    }

    /**
     * When the channel has no memo, an empty string is used, so comparisons with the edited memo
     * never see null.
     */
    fun getOriginalMemo() = channel.memo ?: ""

    /**
     * When the channel has no tags, an empty list is used, so callers always get a non-null list.
     */
    fun getOriginalTags() = channel.tags ?: emptyList()

    fun hasChanged(selectedTags: List<TDSChannelTag>?, modifiedMemo: String): Boolean {
        return JuikerUserAttributeUtils.calculateUserAttributes(selectedTags, modifiedMemo) == JuikerUserAttributeUtils.calculateUserAttributes(getOriginalTags(), getOriginalMemo())
    }

    fun saveChanges(selectedTags: List<TDSChannelTag>?, modifiedMemo: String) {
        val id = channel.id
        // The id is checked before launching, so a channel without an id fails at once and no
        // request is sent.
        if (id == null) {
            submitResult.value = IllegalStateException("channelId is missing")
            return
        }
        viewModelScope.launch {
            try {
                partnerService.putChannelUserAttr(id, selectedTags, modifiedMemo)
                submitResult.postValue(null)
            } catch (exception: Throwable) {
                TDSLog.e(TAG, exception.stackTraceString)
                submitResult.postValue(exception)
                telemetryTracker?.logEvent(exception)
            }
        }
    }
}
