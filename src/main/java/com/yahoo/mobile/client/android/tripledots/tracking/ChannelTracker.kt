/*
 * Sends analytics for a channel screen by building events with the Tracker helpers and sending
 * them. The screen is not fixed at construction, so setTrackScreen must supply it before
 * logScreenIfRequired can log the one-time screen view, which also carries the channel's id,
 * subject and type. A permanent-menu type remembered from the last display event is attached to
 * later menu clicks, so the display should be logged before any click.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

internal class ChannelTracker(
    lifecycle: Lifecycle
): Tracker(lifecycle) {

    /**
     * Starts as UserClick and is replaced by each logPermanentMenuDisplay call;
     * logPermanentMenuClick reports whatever value is current.
     */
    private var permanentMenuType: TrackTargetType = TrackTargetType.UserClick

    fun logScreenIfRequired(channel: TDSChannel?) {
        // Logged at most once; with no screen set nothing is sent and the flag stays false, so a
        // call after setTrackScreen still logs.
        if (screenViewLogged) return

        screen?.let { s ->
            createScreenView(TrackEventName.ChannelViewClassic, s)
                .withSpaceId()
                .withScreenName()
                .withChannelId(channel?.id.orEmpty())
                .withChannelName(channel?.subject.orEmpty())
                .withChannelType(channel?.type?.value.orEmpty())
                .send()
            screenViewLogged = true
        }
    }

    fun logBroadcastSendNow(timeSlot: Int, messageCount: Int) {
        createEvent(TrackEventName.BroadcastSendNow)
            .withTimeSlot(timeSlot)
            .withMessageCounts(messageCount)
            .send()
    }

    /**
     * daysFromNow is the only extra field compared with logBroadcastSendNow; both send the time
     * slot and message count as strings.
     */
    fun logBroadcastSendScheduled(timeSlot: Int, daysFromNow: Long, messageCount: Int) {
        createEvent(TrackEventName.BroadcastSendScheduled)
            .withTimeSlot(timeSlot)
            .withDayFromNow(daysFromNow)
            .withMessageCounts(messageCount)
            .send()
    }

    fun logMessageClick(linkName: String, targetType: String) {
        createEvent(TrackEventName.ChannelMessageClick)
            .withLinkName(linkName)
            .withTargetType(targetType)
            .send()
    }

    /**
     * Same event as the two-argument overload but without a target type.
     */
    fun logMessageClick(linkName: String) {
        createEvent(TrackEventName.ChannelMessageClick)
            .withLinkName(linkName)
            .send()
    }

    fun logSendMessage(channelId: String?, channelName: String?, type: String) {
        createEvent(TrackEventName.ChannelSendMessage)
            .withChannelId(channelId.orEmpty())
            .withChannelName(channelName.orEmpty())
            .withMessageType(type)
            .send()
    }

    fun logPermanentMenuDisplay(type: TrackTargetType) {
        permanentMenuType = type

        createEvent(TrackEventName.ChannelPermanentMenuDisplay)
            .withTargetType(type)
            .send()
    }

    fun logPermanentMenuClick(linkName: String) {
        createEvent(TrackEventName.ChannelPermanentMenuClick)
            .withLinkName(linkName)
            .withTargetType(permanentMenuType)
            .send()
    }

    fun logEmojiReactionSend(
        channelType: String,
        messageId: String,
        reactionType: String,
        targetType: String
    ) {
        createEvent(TrackEventName.ChannelReactionSend)
            .withChannelType(channelType)
            .withMessageId(messageId)
            .withReactionType(reactionType)
            .withTargetType(targetType)
            .send()
    }

    fun logOptionClick(linkName: String, position: Int? = null) {
        createEvent(TrackEventName.ChannelOptionsClick)
            .withLinkName(linkName)
            .apply {
                // Position is added only when given, so callers without an index send just the
                // link name.
                if (position != null) {
                    withPosition(position)
                }
            }
            .send()
    }

    fun logShortcutClick(linkName: String) {
        createEvent(TrackEventName.ChannelShortcutClick)
            .withLinkName(linkName)
            .send()
    }

    fun logMoreClick(linkName: String) {
        createEvent(TrackEventName.ChannelMoreClick)
            .withLinkName(linkName)
            .send()
    }

    fun logMinimizeClick() {
        createEvent(TrackEventName.MiniView)
            .withLinkName(TrackLinkName.ZoomOut)
            .send()
    }

    fun logSearchBarClick() {
        createEvent(TrackEventName.SearchBarClick)
            .withTargetType(TrackTargetType.Channel)
            .send()
    }

    fun logVideoEvent(linkName: String) {
        createEvent(TrackEventName.ChannelVideo)
            .withLinkName(linkName)
            .send()
    }

    fun logCardClick(linkName: String) {
        createEvent(TrackEventName.ChannelCardClick)
            .withLinkName(linkName)
            .send()
    }

    /**
     * Shares the ChannelCardClick event name with logCardClick; only the added target type tells
     * an action click apart.
     */
    fun logCardActionClick(linkName: String, targetType: String) {
        createEvent(TrackEventName.ChannelCardClick)
            .withLinkName(linkName)
            .withTargetType(targetType)
            .send()
    }

    /**
     * Must run before logScreenIfRequired; passing null means later screen views are not logged.
     */
    fun setTrackScreen(trackScreen: TrackScreen?) {
        screen = trackScreen
    }
}
