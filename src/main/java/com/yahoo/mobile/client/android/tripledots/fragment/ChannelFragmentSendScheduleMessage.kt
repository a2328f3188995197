/*
 * Extension on the channel fragment that posts scheduled messages through its view model and
 * reports the outcome to an optional callback. The messages first go through handleMessage, which
 * receives the progress callback whenever the result callback also implements ProgressCallback.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import java.util.concurrent.CancellationException

internal suspend fun ChannelFragment.sendScheduleMessageAndReport(
    resultCallback: TDSCallback<Unit>?,
    timeToSend: Long,
    messages: List<TDSMessage>,
) {
    // Null when there is no callback or it does not implement ProgressCallback, and then progress
    // reporting is skipped.
    val progressCallback = resultCallback as? ProgressCallback<Unit>

    try {
        viewModel.postScheduleMessage(
            timeToSend = timeToSend,
            messages = handleMessage(messages, progressCallback),
            resultCallback = object : TDSCallback<Unit> {
                override fun onFailure(throwable: Throwable) {
                    resultCallback?.onFailure(throwable)
                }

                override fun onSuccess(response: Unit) {
                    // Progress is forced to 100 before success is reported.
                    progressCallback?.onProgressUpdated(100)
                    resultCallback?.onSuccess(Unit)
                }
            },
        )
    } catch (throwable: Throwable) {
        // Cancellation is neither logged nor reported. Any other error, including one thrown by
        // handleMessage, is logged and passed to onFailure.
        if (throwable !is CancellationException) {
            telemetryTracker.logEvent(throwable)
            resultCallback?.onFailure(throwable)
        }
    }
}
