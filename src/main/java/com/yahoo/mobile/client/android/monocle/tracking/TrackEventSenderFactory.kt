/*
 * Gives out senders that all share one sent-history. updateSessionId clears that history only when
 * the id actually changes, so once-per-session events can fire again in the new session.
 */
package com.yahoo.mobile.client.android.monocle.tracking

internal class TrackEventSenderFactory(
    private var sessionId: Int
) {
    private val sentHistory = TrackEventSentHistory()

    fun createSender(event: TrackEvent): TrackEventSender {
        return TrackEventSender(event = event, sentHistory = sentHistory)
    }

    fun updateSessionId(sessionId: Int) {
        if (this.sessionId == sessionId) {
            return
        }

        sentHistory.clear()
        this.sessionId = sessionId
    }
}
