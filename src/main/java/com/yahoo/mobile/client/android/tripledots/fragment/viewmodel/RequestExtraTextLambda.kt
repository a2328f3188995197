/*
 * Fetches web page metadata for a text message's URL and then refreshes visible bubbles, setting
 * the view model's extra-loading flag around the call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

internal class RequestExtraTextLambda(val url: String, val viewModel: ChannelViewModel) {
    suspend operator fun invoke() {
        try {
            viewModel._isExtraLoading.value = true
            viewModel.repository.getWebPageMeta(url)
            viewModel.updateCurrentVisibleBubbles()
        } catch (e : Throwable) {
            TDSLog.e("ChannelViewModel",
                "[requestExtra:TDSMessageContentText]" + getStackTraceString(e))
            viewModel.telemetryTracker.logEvent(e)
        } finally {
            viewModel._isExtraLoading.value = false
        }
    }
}
