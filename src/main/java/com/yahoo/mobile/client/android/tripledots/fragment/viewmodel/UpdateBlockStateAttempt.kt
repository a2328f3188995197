/*
 * Adds the peer user to the blacklist or removes them through the repository. It then reports the
 * new state to updateHeaderConfig and returns the outcome as an UpdateChannelBlockedResult.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

internal suspend fun ChannelViewModel.updateBlockStateAttempt(
    updateHeaderConfig: (Boolean) -> Unit,
    isBlocked: Boolean,
    peerUserId: String
): UpdateChannelBlockedResult {

    try {
        if (isBlocked) {
            repository.postBlacklist(peerUserId)
        } else {
            repository.deleteBlacklist(peerUserId)
        }

        // This runs only after the repository call returns, so the header is updated only when
        // that call did not throw.
        updateHeaderConfig(isBlocked)

        return UpdateChannelBlockedResult.Succeed
    } catch (ex: Throwable) {
        val errorMessage = "[updateBlockState]${ex.getStackTraceString()}"
        TDSLog.e("ChannelViewModel", errorMessage)
        telemetryTracker.logEvent(ex)
        return UpdateChannelBlockedResult.Failed(ex)
    }
}
