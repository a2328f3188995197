/*
 * Turns a MessageBubble into a BubbleCardPresenterSpec holding the card's margins, content alpha
 * and four corner radii. The constructor flags and pixel sizes are fixed for each factory, so
 * every bubble passed to create is laid out by the same rules. create calls the three private
 * builders and copies the reply flag and sender flag into the spec. buildCornerRadius returns its
 * radii as a list that create destructures by position, so the list order and the destructuring
 * order must stay in step.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SendingStatus
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SessionPosition

class BubbleCardPresenterSpecFactory(
    private val showSessionTimestamp: Boolean = false,
    private val showCreatedTimestamp: Boolean = false,
    private val showAvatar: Boolean = false,
    private val showEmoji: Boolean = false,
    private val showEmojiIndicator: Boolean = false,
    private val showNickname: Boolean = false,
    private val showReplyMessage: Boolean = false,
    private val showAsGroupingCorner: Boolean = false,
    private val enableCustomCornerRadius: Boolean = false,
    private val sessionSpace: Int = pixelOffset(R.dimen.tds_message_bubble_in_session_space),
    private val radiusBig: Int = pixelOffset(R.dimen.tds_message_bubble_text_corner),
    private val radiusSmall: Int = pixelOffset(R.dimen.tds_message_bubble_text_corner_small),
    private val radiusCustom: Int = pixelOffset(R.dimen.tds_message_bubble_card_corner_radius)
) {

    /**
     * Settled statuses and drafts are fully opaque, and sending bubbles are dimmed to 0.3.
     */
    private fun buildAlpha(bubble: MessageBubble): Float {

        // This is null when the bubble has no message or content; null is not VIDEO, so such a
        // failed bubble is dimmed.
        val messageType = bubble.message?.content?.messageType
        return when (bubble.sendingStatus) {
            SendingStatus.ATTACHED,
            SendingStatus.SENT,
            SendingStatus.APPENDED,
            SendingStatus.DRAFT -> 1.0f
            SendingStatus.SENDING -> 0.3f
            // A failed video stays at 1.0, while a failed message of any other type drops to 0.3.
            SendingStatus.FAILED -> if (messageType == TDSMessageType.VIDEO) 1.0f else 0.3f
        }
    }

    /**
     * Returns radii in the order top-left, top-right, bottom-left, bottom-right.
     */
    private fun buildCornerRadius(
        bubble: MessageBubble
    ): List<Int> {
        val topLeft: Int
        val topRight: Int
        val bottomLeft: Int
        val bottomRight: Int
        // The asymmetric chat-bubble shape is used only when reply messages or grouping corners
        // are enabled; otherwise all four corners share one radius.
        if (showReplyMessage || showAsGroupingCorner) {
            // Event messages take the other-side shape even when they are sent by me.
            if (bubble.isSentByMe && !bubble.isEventMessage) {
                // me
                topLeft = radiusBig
                // For example, my bubble inside a session gets radiusSmall here; outside a session
                // it gets radiusBig.
                topRight = if (bubble.isInSession) radiusSmall else radiusBig
                // The custom radius replaces only the bottom corners; the top corners keep the
                // big/small pattern.
                bottomLeft = if (enableCustomCornerRadius) radiusCustom else radiusBig
                bottomRight = if (enableCustomCornerRadius) radiusCustom else radiusSmall
            } else {
                // there
                topLeft = radiusSmall
                topRight = radiusBig
                // The custom radius takes priority over the in-session rule, which narrows this
                // corner only when the custom radius is off.
                bottomLeft = if (enableCustomCornerRadius) radiusCustom else if (bubble.isInSession) radiusSmall else radiusBig
                bottomRight = if (enableCustomCornerRadius) radiusCustom else radiusBig
            }
        } else {
            // With the custom radius off, plain cards have square corners of 0.
            val cardRadius = if (enableCustomCornerRadius) radiusCustom else 0
            topLeft = cardRadius
            topRight = cardRadius
            bottomLeft = cardRadius
            bottomRight = cardRadius
        }
        return listOf(topLeft, topRight, bottomLeft, bottomRight)
    }

    /**
     * Return the top margin of the bubble card.
     */
    private fun buildTopMargin(bubble: MessageBubble): Int {
        // The when must cover every SessionPosition case. Standalone and Top get 0 when the
        // session timestamp is shown and 12dp otherwise; Middle and Bottom get 12dp when the
        // avatar is shown and sessionSpace otherwise.
        return when (bubble.sessionPosition) {
            is SessionPosition.Standalone,
            is SessionPosition.Top -> {
                if (showSessionTimestamp) {
                    0
                } else {
                    12.getDpInt()
                }
            }
            is SessionPosition.Middle,
            is SessionPosition.Bottom -> {
                if (showAvatar) {
                    12.getDpInt()
                } else {
                    sessionSpace
                }
            }
        }
    }

    /**
     * The bottom margin is 4dp when the emoji row or its indicator may appear, and the content top
     * margin reserves sessionSpace when nicknames are shown.
     */
    fun create(bubble: MessageBubble): BubbleCardPresenterSpec {
        val (topLeft, topRight, bottomLeft, bottomRight) = buildCornerRadius(bubble)
        return BubbleCardPresenterSpec(
            rootTopMargin = buildTopMargin(bubble),
            rootBottomMargin = if (showEmoji || showEmojiIndicator) 4.getDpInt() else 0,
            contentTopMargin = if (showNickname) sessionSpace else 0,
            contentAlpha = buildAlpha(bubble),
            contentCornerRadiusTopLeft = topLeft.toFloat(),
            contentCornerRadiusTopRight = topRight.toFloat(),
            contentCornerRadiusBottomLeft = bottomLeft.toFloat(),
            contentCornerRadiusBottomRight = bottomRight.toFloat(),
            showReplyMessage = showReplyMessage,
            isSentByMe = bubble.isSentByMe)
    }
}
