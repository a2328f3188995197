/*
 * Cancels a lottery event in steps: fetch reasons, let the user pick one, cancel the event, then
 * refresh the visible bubbles tied to it. A null at either step stops quietly. Other errors are
 * logged and reported, and cancellation is neither.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import java.util.concurrent.CancellationException

internal suspend fun MessageBubblePopupEventListener.onCancelEventClicked(eventId: String) {
    try {
        val reasons = fragment.viewModel.getCancelReasons() ?: return
        val message = pickLotteryCancelReason(reasons) ?: return
        fragment.viewModel.cancelLotteryEvent(eventId, message)
        fragment.viewModel.updateCurrentVisibleBubbles { bubble -> bubble.message?.event?.id == eventId }
    } catch (error: Throwable) {
        if (error !is CancellationException) {
            fragment.telemetryTracker.logEvent(error)
            fragment.onErrorOccurred(error)
        }
    }
}
