/*
 * Picks an avatar spec for a message bubble. create tests its cases in a fixed priority order, and
 * the first one that matches wins. The early cases hide the avatar or leave its slot blank: event
 * messages, attached messages, session positions that cannot show an avatar, and own messages. The
 * later cases choose a picture source: channel anonymity, the message's own avatar, cached sender
 * info, or a flag saying user info is still needed.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class BubbleAvatarPresenterSpecFactory(private val channel: TDSChannel) {

    fun create(bubble: MessageBubble, senderUserInfo: UserInfo?): BubbleAvatarPresenterSpec {
        val message = bubble.message
        val displaySender = message?.displaySender
        val avatar = message?.avatar

        // Order matters here. For example, an event message sent by me still shows the auction
        // icon, because isEventMessage is checked before isSentByMe.
        return when {
            bubble.isEventMessage -> BubbleAvatarPresenterSpec(
                visibility = View.VISIBLE,
                icon = R.drawable.tds_vt_ic_avatar_auction
            )
            // ATTACHED bubbles drop the avatar slot with GONE. The INVISIBLE cases below still
            // keep the slot's layout space.
            bubble.sendingStatus == MessageBubble.SendingStatus.ATTACHED -> BubbleAvatarPresenterSpec(
                visibility = View.GONE
            )
            !bubble.sessionPosition.canShowAvatar -> BubbleAvatarPresenterSpec(
                visibility = View.INVISIBLE
            )
            bubble.isSentByMe -> BubbleAvatarPresenterSpec(visibility = View.INVISIBLE)
            // A null message makes both displaySender and avatar null, so if no earlier case
            // matched it ends here.
            displaySender == null && avatar.isNullOrBlank() -> BubbleAvatarPresenterSpec(
                visibility = View.INVISIBLE
            )
            // In an anonymous channel, a message with a null or empty avatar gets the anonymous
            // picture even when sender info is available.
            channel.isAnonymous && avatar.isNullOrEmpty() -> BubbleAvatarPresenterSpec(
                visibility = View.VISIBLE,
                iconUrl = "https://avatars.example/anonymous_192sq.jpg"
            )
            !avatar.isNullOrBlank() -> BubbleAvatarPresenterSpec(visibility = View.VISIBLE, iconUrl = avatar)
            // Uses the sender's profile avatar, or the anonymous picture if the profile has none.
            // When there is no sender info either, the spec keeps the default iconUrl and sets
            // needRequestUserInfo.
            senderUserInfo != null -> BubbleAvatarPresenterSpec(
                visibility = View.VISIBLE,
                iconUrl = senderUserInfo.avatar ?: "https://avatars.example/anonymous_192sq.jpg"
            )
            else -> BubbleAvatarPresenterSpec(
                visibility = View.VISIBLE,
                needRequestUserInfo = true
            )
        }
    }

}
