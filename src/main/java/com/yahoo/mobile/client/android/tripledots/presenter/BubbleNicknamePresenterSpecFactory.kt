/*
 * Builds the nickname spec for one chat message bubble: the shown text, whether it is visible, and
 * its colour and admin decoration. create() joins the results of isVisible() and getNickName()
 * with admin styling taken from bubbleStyle. The factory holds only constructor values, so one
 * instance can serve many bubbles.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.isAdmin
import com.yahoo.mobile.client.android.tripledots.model.requireChannelType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

@Suppress("MaxLineLength")
internal class BubbleNicknamePresenterSpecFactory(
    private val channel: TDSChannel,
    private val bubbleStyle: TDSBubbleStyle?,
    @ColorInt private val defaultNicknameColor: Int,
    private val isInMiniChannel: Boolean = false
) {

    /**
     * Picks the text in order: a non-blank bubble.nickname, then message.nickname, then "". An
     * event message always gets the lottery string. Otherwise a blank result falls back to
     * senderUserInfo.nickname, and then to the empty-nickname string. For example, bubble.nickname
     * "  " with message.nickname null gives "", so the sender's nickname is used.
     * senderUserInfo.nickname is returned as it is, even if blank.
     */
    private fun getNickName(bubble: MessageBubble, senderUserInfo: UserInfo?): String? {
        var name = bubble.nickname?.takeIf { it.isNotBlank() }
            ?: bubble.message?.nickname
            ?: ""
        val emptyNickName = string(R.string.tds_nickname_empty)
        name = when {
            bubble.isEventMessage -> string(R.string.tds_event_nickname_lottery)
            name.isNullOrBlank() -> senderUserInfo?.nickname ?: emptyNickName
            else -> name
        }
        return name
    }

    /**
     * In a mini channel the nickname is always shown.
     */
    private fun isVisible(bubble: MessageBubble) =
        if (isInMiniChannel) {
            true
        } else {
            // && binds tighter than ||, so an event message is shown even when it is sent by me.
            // Any other bubble needs all four conditions to hold.
            bubble.isEventMessage || bubble.sessionPosition.canShowNickName &&
                bubble.config.showNickname &&
                !bubble.isSentByMe &&
                bubble.sendingStatus != MessageBubble.SendingStatus.ATTACHED
        }

    fun create(bubble: MessageBubble, senderUserInfo: UserInfo?): BubbleNicknamePresenterSpec {
        var nicknameColor: Int? = null
        var isForAdminNickname = false
        var nicknameBackgroundResourceId: Int? = null
        var nicknameTextIconResource: Int? = null
        // Admin styling applies only when a style is configured, the bubble is not an event
        // message, the channel is a GROUP and the sender is an admin. Otherwise all four locals
        // keep their defaults.
        if (bubbleStyle != null &&
            !bubble.isEventMessage &&
            channel.requireChannelType() == TDSChannelType.GROUP &&
            channel.isAdmin(bubble.message?.sender)
        ) {
            nicknameColor = bubbleStyle.adminNicknameStyle.textColor
            isForAdminNickname = true
            nicknameBackgroundResourceId = bubbleStyle.adminNicknameStyle.backgroundResourceId
            nicknameTextIconResource = bubbleStyle.adminNicknameStyle.iconResourceId
        }
        // When no admin colour was set, nicknameColor stays null and defaultNicknameColor is used.
        return BubbleNicknamePresenterSpec(
            isVisible = isVisible(bubble),
            text = getNickName(bubble, senderUserInfo),
            textColor = nicknameColor ?: defaultNicknameColor,
            isForAdminNickname = isForAdminNickname,
            adminTag = nicknameTextIconResource,
            adminTagBackground = nicknameBackgroundResourceId
        )
    }
}
