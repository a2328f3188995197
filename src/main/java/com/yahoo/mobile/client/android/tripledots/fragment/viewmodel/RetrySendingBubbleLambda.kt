/*
 * Resends a bubble through the view model's bubble sender for the handler, using the given channel
 * and channel type.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget

class RetrySendingBubbleLambda(
    val handler: RetrySendingBubbleHandler,
    val channel: TDSChannel,
    val channelType: TDSChannelType
) {
    suspend operator fun invoke() {
        try {
            handler.viewModel.bubbleSender.sendBubble(
                channel,
                channelType,
                handler.bubble)
            // Scrolling to the bottom is scheduled only once sendBubble returns without throwing.
            handler.viewModel.autoScrollHelper.scheduleNextScrollTo(ScrollTarget.Bottom)
            handler.viewModel.messageDataSource
                .notifyDataSetChanged("retrySendingMessageBubble video")
        } catch (e: Throwable) {
            handler.viewModel.messageDataSource
                .notifyDataSetChanged("retrySendingMessageBubble video fail")
            handler.viewModel.telemetryTracker.logEvent(e)
        }
    }
}
