/*
 * Reacts to the result of loading the message behind an announcement: on success the announcement
 * and its loaded message go to the listener's click handling, on failure the error is shown
 * through the channel fragment and logged as a telemetry UI event, and other result states are
 * ignored.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment.Companion.TAG
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LoadMessageResult
import com.yahoo.mobile.client.android.tripledots.model.Announcement

internal class AnnouncementClickObserver(
    private val listener: AnnouncementEventListener,
    private val announcement: Announcement
) : Observer<LoadMessageResult> {
    override fun onChanged(result: LoadMessageResult) {
        when (result) {
            is LoadMessageResult.Succeed -> {
                listener.performClickOnAnnouncement(announcement, result.message)
            }
            is LoadMessageResult.Failed -> {
                listener.channelFragment.onErrorOccurred(result.error)
                // The telemetry entry includes the error's message text.
                listener.channelFragment.telemetryTracker.logUiEvent(
                    message = "load message fail. ${result.error.message}",
                    tag = TAG
                )
            }
            else -> {
                //nothing to do
            }
        }
    }
}
