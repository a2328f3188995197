/*
 * Builds one analytics event through chained with- calls that add string entries to its args, then
 * hands it to the tracking delegate on send. A screen view also records its screen as lastScreen
 * and is sent twice, as a screen view and as a plain event. Plain events take their space id from
 * lastScreen, so they report the most recently sent screen view, or 0 before any. Calls that need
 * a screen throw when none was given.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.tripledots.delegation.TDSTrackingDelegate

internal class TrackEvent(
    private val type: TrackEventType,
    private val eventName: String,
    private val args: TrackEventArgs,
    private val trackingDelegate: TDSTrackingDelegate,
    private val screen: TrackScreen? = null
) {

    companion object {
        const val TAG = "i13n"
    }

    fun send() {
        when(type) {
            TrackEventType.ScreenView -> {
                // Set before sending so the paired sendAsEvent call below, and every later event,
                // uses this screen's space id.
                lastScreen = screen
                sendAsScreenView(trackingDelegate)
                sendAsEvent(trackingDelegate)
            }
            TrackEventType.Event -> {
                sendAsEvent(trackingDelegate)
            }
            else -> {}
        }
    }

    private fun sendAsScreenView(trackingDelegate: TDSTrackingDelegate) {
        // A ScreenView built without a screen fails here with IllegalStateException instead of
        // sending.
        val s = screen ?: error("screen is missing")

        trackingDelegate.logScreenView(
            eventName = eventName,
            spaceId = s.spaceId,
            fromUserInteraction = true,
            parameters = args.paramMap,
            linkViews = null,
            sdkName = null
        )
    }

    private fun sendAsEvent(trackingDelegate: TDSTrackingDelegate) {
        trackingDelegate.logEvent(
            eventName = eventName,
            spaceId = lastScreen?.spaceId ?: 0,
            fromUserInteraction = true,
            params = args.paramMap,
            linkViews = null,
            sdkName = null
        )
    }

    /**
     * Backs withSpaceId and withScreenName, so those throw IllegalStateException on events created
     * without a screen.
     */
    private fun requireScreen(): TrackScreen {
        return screen ?: error("screen is null")
    }

    fun withSpaceId(): TrackEvent {
        args.put("space_id", requireScreen().spaceId.toString())
        return this
    }

    fun withScreenName(): TrackEvent {
        args.put("screen_name", requireScreen().screenName)
        return this
    }

    fun withVideoUrl(value: String): TrackEvent {
        args.put("video_url", value)
        return this
    }

    fun withViewPercentage(value: String): TrackEvent {
        args.put("view_percentage", value)
        return this
    }

    fun withLinkName(value: String): TrackEvent {
        args.put("link_name", value)
        return this
    }

    /**
     * The enum overloads here and for target type just pass the value's i13nValue to the string
     * versions.
     */
    fun withLinkName(linkName: TrackLinkName): TrackEvent {
        return withLinkName(linkName.i13nValue)
    }

    fun withTargetType(type: String): TrackEvent {
        args.put("target_type", type)
        return this
    }

    fun withTargetType(targetType: TrackTargetType): TrackEvent {
        return withTargetType(targetType.i13nValue)
    }

    fun withChannelType(value: String): TrackEvent {
        args.put("channel_type", value)
        return this
    }

    fun withMessageType(value: String): TrackEvent {
        args.put("message_type", value)
        return this
    }

    /**
     * Numeric fields are stored as decimal strings; for example, time slot 3 becomes "3".
     */
    fun withTimeSlot(value: Int): TrackEvent {
        args.put("time_slot", value.toString())
        return this
    }

    fun withMessageCounts(value: Int): TrackEvent {
        args.put("message_counts", value.toString())
        return this
    }

    fun withDayFromNow(value: Long): TrackEvent {
        args.put("days_from_now", value.toString())
        return this
    }

    fun withMessageId(value: String): TrackEvent {
        args.put("message_id", value)
        return this
    }

    fun withReactionType(value: String): TrackEvent {
        args.put("reaction_type", value)
        return this
    }

    fun withPosition(value: Int): TrackEvent {
        args.put("position", value.toString())
        return this
    }

    fun withChannelId(value: String): TrackEvent {
        args.put("channel_id", value)
        return this
    }

    fun withChannelName(value: String): TrackEvent {
        args.put("channel_name", value)
        return this
    }

}
