/*
 * Sends analytics for the channel list screen through the shared Tracker helpers: a one-time
 * screen view plus click events for the more menu, mark confirmation and search bar.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle

internal class ChannelListTracker(
    lifecycle: Lifecycle
): Tracker(lifecycle, screen = TrackScreen.ChannelList) {

    fun logScreenIfRequired() {
        // The screen view goes out at most once per tracker; the flag is set only after a send, so
        // a null screen leaves it unset and a later call can still log.
        if (screenViewLogged) return

        screen?.let { s ->
            createScreenView(TrackEventName.ChannelListViewClassic, s)
                .withSpaceId()
                .withScreenName()
                .send()
            screenViewLogged = true
        }
    }

    fun logMoreClick(linkName: String) {
        createEvent(TrackEventName.ChannelListMoreClick)
            .withLinkName(linkName)
            .send()
    }

    fun logMoreMarkClick(hasTag: Boolean, hasMemo: Boolean) {
        createEvent(TrackEventName.ChannelListMoreMarkClick)
            .withTargetType(
                if (hasTag && hasMemo) {
                    TrackTargetType.Both
                } else if (hasTag && !hasMemo) {
                    TrackTargetType.Flag
                } else if (!hasTag && hasMemo) {
                    TrackTargetType.Comment
                } else {
                    TrackTargetType.None
                }
            )
            .withLinkName(TrackLinkName.Confirm)
            .send()
    }

    fun logSearchBarClick() {
        createEvent(TrackEventName.SearchBarClick)
            .withTargetType(TrackTargetType.ChannelList)
            .send()
    }

}
