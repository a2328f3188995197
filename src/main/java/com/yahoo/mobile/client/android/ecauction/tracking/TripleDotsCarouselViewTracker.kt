/*
 * A closed set of carousel click trackers, Chat and DiscoveryStream, each fixing one screen name
 * and two event names. Both log methods fill the same four params and differ only in the event
 * name and the target status: "na" for channel clicks and "backfill" for recommendation clicks.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

/**
 * The private constructor and the sealed modifier mean only the nested objects exist; a new
 * surface needs another object declared here.
 */
sealed class TripleDotsCarouselViewTracker private constructor(private val screenName: ECTracker.ScreenName,
                                                               private val channelClickEventName: String,
                                                               private val recommendationClickEventName: String) {
    /**
     * Each subclass is an object, so this value is one shared slot per surface, seen by every
     * caller.
     */
    protected var bucketName: String? = null

    /**
     * Both objects pass the same number to ScreenName; only the name string tells the screens
     * apart.
     */
    object Chat : TripleDotsCarouselViewTracker(
        screenName = ECTracker.ScreenName("chatstream", 964321983L),
        channelClickEventName = "chatstream_broadcast_click",
        recommendationClickEventName = "chatstream_backfill_click")

    object DiscoveryStream : TripleDotsCarouselViewTracker(
        screenName = ECTracker.ScreenName("sellerupdate", 964321983L),
        channelClickEventName = "sellerupdate_card_click",
        recommendationClickEventName = "sellerupdate_backfill_click"
    )

    fun logChannelClicked(targetName: String, position: Int) {
        val params = ECEventParams().apply {
            setScreenName(screenName)
            setTargetName(targetName)
            setLinkPosition(position)
            setTargetStatus("na")
        }
        FlurryTracker.logEvent(channelClickEventName, params)
    }

    /**
     * Log the user click item event.
     */
    fun logRecommendationClicked(targetName: String, position: Int) {
        val params = ECEventParams().apply {
            setScreenName(screenName)
            setTargetName(targetName)
            setLinkPosition(position)
            // The "backfill" status is what separates these clicks from channel clicks, which log
            // "na".
            setTargetStatus("backfill")
        }
        FlurryTracker.logEvent(recommendationClickEventName, params)
    }
}
