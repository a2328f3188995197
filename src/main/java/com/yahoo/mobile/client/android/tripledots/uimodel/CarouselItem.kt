package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel

/**
 * Recommendation.isFollowed is a mutable field that takes part in equals and hashCode, so changing
 * it changes equality.
 */
sealed class CarouselItem {
    /**
     * @param name name of the header
     */
    data class Header(val name: String) : CarouselItem()

    /**
     * Channel suggestions for user to follow
     */
    data class Recommendation(
        val channel: TDSRecommendedChannel,
        var isFollowed: Boolean = false
    ) : CarouselItem()

    /**
     * @param title channel title
     */
    data class Channel(
        val channel: TDSChannel,
        val title: String,
        val avatarUrl: String,
        val lottery: TDSLottery? = null
    ) : CarouselItem() {
        val channelId: String
            // Falls back to an empty string when the channel has no id.
            get() = channel.id ?: ""

        /**
         * A channel with no last message returns a new empty TDSMessage on each read.
         */
        val previewMessage: TDSMessage
            get() = channel.lastMessage ?: TDSMessage()

        /**
         * A missing count reads as zero.
         */
        val unreadCount: Int
            get() = channel.unreadCount ?: 0
    }
}
