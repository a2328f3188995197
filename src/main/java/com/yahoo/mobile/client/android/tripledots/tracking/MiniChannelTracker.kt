/*
 * Logs MiniView events for the minimized channel view, telling a close-button click from a
 * content-area click by the link name alone.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle

internal class MiniChannelTracker(lifecycle: Lifecycle): Tracker(lifecycle) {

    fun logCloseButtonClick() {
        createEvent(TrackEventName.MiniView)
            .withLinkName(TrackLinkName.CloseButton)
            .send()
    }

    fun logContentClick() {
        createEvent(TrackEventName.MiniView)
            .withLinkName(TrackLinkName.ContentArea)
            .send()
    }

}
