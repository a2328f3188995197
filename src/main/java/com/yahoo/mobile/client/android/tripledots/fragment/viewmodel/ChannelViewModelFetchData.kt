/*
 * Loads a channel into the view model: it refreshes the token, fetches the channel with its
 * initial data, and publishes pin permission, announcements and type as observable state. It then
 * loads the header, input panel status, first message page and stickers, and sets up tracking. The
 * loading flag is raised first and cleared in finally on every exit, which also clears
 * activeFetchDataJob. Cancellation is only logged. Other errors show a toast and dismiss on the
 * member limit code, or go to onErrorOccurred, and are then sent to telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.canPinMessage
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import java.util.concurrent.CancellationException

internal suspend fun ChannelViewModel.runFetchData(registerId: String) {
    try {
        _showLoading.value = true

        // Runs before the channel request, so if it throws, no later step runs and control goes
        // straight to the catch block.
        ApiClient.fetchAndUpdateToken()
        val channel = getChannelWithInitialData()
        // A missing type ends the load here, before any channel state is published.
        val type = channel.type ?: throw IllegalStateException("channelType is null")

        _channelCanPin.value = channel.canPinMessage()

        // A null announcement list stays null; otherwise a reversed view is exposed, so [a, b, c]
        // reads as [c, b, a].
        _announcements.value = channel.announcements?.asReversed()
        _channelType.value = type

        loadHeaderConfig(channel, type)
        updateInputPanelStatusIfForbidden(channel)
        loadMessagesForFirstPage(channel)
        getStickersIfNeeded(type, spec.inputPanelConfig.stickerSets)
        updateUserBehavior(UserBehavior.EnterChannel)

        // This is assigned only after loadMessagesForFirstPage has returned.
        messageDataSource.onFirstPageLoaded = {
            _onFirstPageLoadedEvent.value = Unit
        }

        tracker.setTrackScreen(getTrackScreen(type))
        tracker.logScreenIfRequired(channel)
        telemetryTracker.trackScreen = getTrackScreen(type)
    } catch (error: Throwable) {
        // Coroutine cancellation uses this same exception type, so a cancelled job is logged here
        // and is neither reported to onErrorOccurred nor sent to telemetry.
        if (error is CancellationException) {
            TDSLog.i("ChannelViewModel", "fetchData(): cancelled, registerId=$registerId")
        } else {
            TDSLog.e("ChannelViewModel", "[fetchData]${error.getStackTraceString()}")
            when (error.getFirstErrorCode()) {
                TDSErrorCode.IM_EXCEED_MAX_CHANNEL_MEMBER -> {
                    showToastHandler?.invoke(error.getFirstErrorMessage().orEmpty(), TDSToastType.ERROR)
                    onDismiss?.invoke(1600L)
                }

                else -> onErrorOccurred?.invoke(error)
            }
            telemetryTracker.logEvent(error)
        }
    } finally {
        // Runs on success, error and cancellation alike.
        _showLoading.value = false
        activeFetchDataJob = null
    }
}
