/*
 * Sends one TrackEvent at most once per shared history. sendOncePerSession skips the send if the
 * event name is already recorded; otherwise it applies the stored transform, sends, and then
 * records the name. Call withParams before sending for its transform to apply.
 */
package com.yahoo.mobile.client.android.monocle.tracking

internal class TrackEventSender(
    private val event: TrackEvent,
    private val sentHistory: TrackEventSentHistory
) {

    private var withParams: TrackEvent.() -> TrackEvent =
        { this }

    fun sendOncePerSession() {
        if (sentHistory.contains(event.eventName)) {
            return
        }

        withParams(event).send()
        sentHistory.add(event.eventName)
    }

    fun withParams(block: TrackEvent.() -> TrackEvent): TrackEventSender {
        withParams = block
        return this
    }
}
