/*
 * Handles order messages the same way as the campaign callback. The response, or an empty
 * TDSOrderMessageExtra on failure, is cached for the order content, visible bubbles with equal
 * content are refreshed, and the extra-loading flag is cleared. Failures are also logged and
 * reported to telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra

internal class RequestExtraOrderCallback(
    val viewModel: ChannelViewModel,
    val content: TDSMessageContent,
    val bubble: MessageBubble
) : TDSCallback<TDSOrderMessageExtra> {
    override fun onSuccess(response: TDSOrderMessageExtra) {
        // content must be a TDSMessageContentOrder, or the cast throws before caching.
        viewModel.channelCache.saveCachedOrderExtra(
            content as TDSMessageContentOrder, response)
        // Unlike the campaign callback, no threshold is given here on either path.
        viewModel.updateCurrentVisibleBubbles(
            filter = RequestExtraOrderSuccessFilter(this)
        )
        viewModel._isExtraLoading.value = false
    }

    override fun onFailure(throwable: Throwable) {
        TDSLog.e("ChannelViewModel",
            "[requestExtra:TDSMessageContentOrder]" + getStackTraceString(throwable))
        viewModel.channelCache.saveCachedOrderExtra(
            content as TDSMessageContentOrder,
            TDSOrderMessageExtra())
        viewModel.updateCurrentVisibleBubbles(
            filter = RequestExtraOrderFailureFilter(this)
        )
        viewModel.telemetryTracker.logEvent(throwable)
        // Cleared last, after the cache and bubbles are updated.
        viewModel._isExtraLoading.value = false
    }
}
