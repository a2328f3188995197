/*
 * Fetches a random nickname and avatar for a channel and, on confirmation, registers the current
 * user as a channel member with that identity. loadRandomProfile stores the fetched spec in
 * randomProfileUiSpec, and confirmProfile reads it from there, so a load must succeed before a
 * confirm does anything. Each call returns a new LiveData that gets one value on success and none
 * on failure. Errors are logged and sent to telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSRandomUser
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

class RandomProfilePickerViewModel(
    private val channelId: String,
    private val telemetryTracker: TelemetryTracker
) : ViewModel() {
    companion object {
        private val TAG = RandomProfilePickerViewModel::class.java.simpleName
    }

    /**
     * Stays null until a load succeeds. Each later successful load overwrites it, so confirmation
     * uses the most recently fetched profile.
     */
    var randomProfileUiSpec: RandomProfilePickerViewModel.RandomProfileUiSpec? = null
    data class RandomProfileUiSpec(val nickname: String, val avatar: String)

    fun loadRandomProfile(): LiveData<RandomProfilePickerViewModel.RandomProfileUiSpec> {
        val uiSpecLiveData = MutableLiveData<RandomProfilePickerViewModel.RandomProfileUiSpec>()

        viewModelScope.launch {
            try {
                val randomUser: TDSRandomUser =
                    ApiClient.getRandomUser(channelId)

                // A null name or avatar becomes an empty string, so the spec's fields are never
                // null.
                val uiSpec =
                    RandomProfilePickerViewModel.RandomProfileUiSpec(
                        nickname = randomUser.name ?: "",
                        avatar = randomUser.avatar ?: ""
                    )
                randomProfileUiSpec = uiSpec

                // Assigning value directly works because viewModelScope runs on the main thread.
                uiSpecLiveData.value = uiSpec
            } catch (throwable: Throwable) {
                TDSLog.e(TAG, throwable.getStackTraceString())
                telemetryTracker.logEvent(throwable)
            }
        }
        return uiSpecLiveData
    }

    fun confirmProfile(): LiveData<RandomProfilePickerViewModel.RandomProfileUiSpec> {
        val resultLiveData = MutableLiveData<RandomProfilePickerViewModel.RandomProfileUiSpec>()
        viewModelScope.launch {
            // If no profile has been loaded, the coroutine ends here and the returned LiveData
            // never emits.
            val uiSpec = this@RandomProfilePickerViewModel.randomProfileUiSpec ?: return@launch
            try {
                // If this throws, the catch below handles it and nothing is emitted.
                val userId = UserProfileRegistry.requireRegisterId()
                val members =
                    listOf(
                        TDSChannel.Member(
                            userId = userId,
                            nickname = uiSpec.nickname,
                            avatar = uiSpec.avatar,
                        )
                    )
                ApiClient.putChannelMembers(channelId, members)
                // Emits only after the member update returns without throwing.
                resultLiveData.value = uiSpec
            } catch (throwable: Throwable) {
                TDSLog.e(TAG, throwable.getStackTraceString())
                telemetryTracker.logEvent(throwable)
            }
        }
        return resultLiveData
    }

}
