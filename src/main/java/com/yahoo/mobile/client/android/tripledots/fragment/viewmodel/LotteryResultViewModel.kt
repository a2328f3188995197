/*
 * Shows a lottery result by publishing it through LiveData, either from a lottery already in hand
 * or by fetching it by the event's id. Once the lottery is published, it checks whether the
 * current profile's id is among the winners. Only then does it fetch that user's info and publish
 * it as well. Every failure is logged to the optional tracker, but only failures in the event path
 * are also published as an error.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorMessage
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

import kotlinx.coroutines.launch

class LotteryResultViewModel(private val telemetryTracker: TelemetryTracker?) : ViewModel() {

    private val _lottery = MutableLiveData<TDSLottery>()
    val lottery: LiveData<TDSLottery> = _lottery

    private val _error = MutableLiveData<Throwable>()
    var error: LiveData<Throwable> = _error

    private val _currentUserInfo = MutableLiveData<UserInfo>()
    val currentUserInfo: LiveData<UserInfo> = _currentUserInfo

    /**
     * True when any winners entry matches the current profile's id; with no profile, an empty id
     * is passed to isWinner.
     */
    private fun checkWinner(lottery: TDSLottery): Boolean {
        return lottery.getWinnersList().any { entry ->
            entry.isWinner(UserProfileRegistry.currentUserProfile?.imUserId ?: "")
        }
    }

    private suspend fun fetchCurrentUserInfo(lottery: TDSLottery) {
        if (!checkWinner(lottery)) {
            return
        }
        val imUserId = UserProfileRegistry.currentUserProfile?.imUserId
        if (imUserId.isNullOrEmpty()) {
            return
        }
        // Requests a single id and keeps only the first user returned; a null users list leaves
        // currentUserInfo unchanged.
        val userInfo = ApiClient.getUserInfo(userIds = listOf(imUserId)).users?.get(0)
        userInfo?.let {
            _currentUserInfo.value = it
        }
    }

    /**
     * A passed lottery takes priority over the event and is published at once. Only the winner
     * lookup then runs in a coroutine, so its failures are logged but never reach error.
     */
    fun loadResult(event: TDSMessage.Event? = null, lottery: TDSLottery? = null) {
        when {
            lottery != null -> {
                _lottery.value = lottery
                viewModelScope.launch {
                    kotlin.runCatching {
                        fetchCurrentUserInfo(lottery)
                    }.onFailure {
                        telemetryTracker?.logEvent(it)
                    }
                }
            }
            event == null -> {
                _error.value = Throwable("null Event")
            }
            else -> {
                viewModelScope.launch {
                    kotlin.runCatching {
                        // A missing event id is sent as an empty string.
                        val lottery = ApiClient.getLottery(id = event.id ?: "")
                        _lottery.value = lottery
                        fetchCurrentUserInfo(lottery)
                    }.onFailure {
                        _error.value = Throwable(it.getFirstErrorMessage())
                        telemetryTracker?.logEvent(it)
                    }
                }
            }
        }
    }
}
