/*
 * Shows a compact preview of one chat message. init inflates the layout and sends throttled clicks
 * on the container and close icon to the listener. setMessage binds a MessageBubble using the
 * current channel from ChannelCache: the avatar and nickname go through presenters, then a
 * reply-to line, then the message text, which the delegate formats when it has tokens. When the
 * sender's user info is needed, setMessage asks the listener for it. Callbacks reach only a
 * listener that is already set; with a null listener they are dropped.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.delegation.minichannel.TDSMiniChannelDelegate
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.needRequestDataFromApp
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleAvatarPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleAvatarPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleNicknamePresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleNicknamePresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class MiniChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups are first run in init after inflate has attached the layout, so the ids
     * resolve under this view.
     */
    private val container by lazy { findViewById<ViewGroup>(R.id.tds_vg_mini_channel_container) }
    private val avatarIv by lazy { findViewById<ShapeableImageView>(R.id.tds_mini_channel_avatar) }
    private val nicknameTv by lazy { findViewById<TextView>(R.id.tds_tv_mini_channel_nickname) }
    private val replyToTv by lazy { findViewById<TextView>(R.id.tds_tv_mini_channel_reply_to) }
    private val messageTv by lazy { findViewById<TextView>(R.id.tds_tv_mini_channel_message) }
    private val closeIv by lazy { findViewById<ImageView>(R.id.tds_iv_mini_channel_close) }

    /**
     * While this is null, clicks and user-info requests go nowhere.
     */
    internal var listener: MiniChannelViewListener? = null

    init {
        inflate(context, R.layout.tds_view_mini_channel, this)

        container.throttle.setOnClickListener {
            listener?.onChannelClicked()
        }
        closeIv.throttle.setOnClickListener {
            listener?.onCloseClicked()
        }
    }

    /**
     * Same effect as assigning the listener property directly.
     */
    fun setListener(listener: MiniChannelViewListener) {
        this.listener = listener
    }

    fun setMessage(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        delegate: TDSMiniChannelDelegate
    ) {
        // Both spec factories below are built from this channel.
        val channel = channelCache.requireCurrentChannel()
        // displaySender takes priority over sender. A null message gives a null senderId, so
        // userInfo is null and the cache is not queried.
        val senderId = bubble.message?.displaySender ?: bubble.message?.sender
        val userInfo = senderId?.let { channelCache.getUserInfoOrNull(it) }
        // Called on a nullable receiver, so it also runs when no user info was found.
        val checkForRequest = userInfo.needRequestDataFromApp(channelCache)
        if (checkForRequest) {
            // Clears the message's own avatar before the avatar spec is built, so the spec is made
            // without it. This changes the bubble passed in.
            bubble.message?.avatar = null
        }
        // avatar
        val avatarBindSpec = BubbleAvatarPresenterSpecFactory(channel)
            .create(
                bubble = bubble,
                senderUserInfo = userInfo
            )
        BubbleAvatarPresenter(avatarBindSpec).bindTo(avatarIv)
        // One request covers both triggers, so the listener is called at most once per bind.
        if (avatarBindSpec.needRequestUserInfo || checkForRequest) {
            listener?.requestUserInfo(bubble)
        }
        //nickname
        val nicknameSpec = BubbleNicknamePresenterSpecFactory(
            channel = channel,
            bubbleStyle = null,
            defaultNicknameColor = context.getStyledAttrs().getColor(R.attr.tdsBubbleNicknameColor),
            isInMiniChannel = true
        ).create(
            bubble = bubble,
            senderUserInfo = userInfo
        )
        BubbleNicknamePresenter(nicknameSpec).bindTo(nicknameTv)
        // reply messages
        bubble.replyMessageViewUiSpec?.takeIf { replyMessage -> replyMessage.isValid() }?.let { replyMessage ->
            replyToTv.visibility = View.VISIBLE
            replyToTv.text = string(
                R.string.tds_reply_message_view_reply_to,
                replyMessage.displayNickname
            )
            if (replyMessage.isReplyToMe) {
                // Replies to the current user use the active link colour; other replies use the
                // secondary text colour.
                replyToTv.setTextColor(context.getStyledAttrs().getColor(R.attr.tdsTextLinkActive))
            } else {
                replyToTv.setTextColor(context.getStyledAttrs().getColor(R.attr.tdsTextSecondary))
            }
        } ?: run {
            replyToTv.text = null
            replyToTv.visibility = View.GONE
        }
        //message content
        val messageContent = bubble.message?.content
        // Text content with tokens is styled by the delegate. All other content uses
        // getDisplayText, and a null message leaves the text null.
        if (messageContent is TDSMessageContentText) {
            if (messageContent.hasTokens()) {
                messageTv.text = delegate.formatStyleableContent(messageContent)
            } else {
                messageTv.text = bubble.message?.getDisplayText()
            }
        } else {
            messageTv.text = bubble.message?.getDisplayText()
        }
    }
}
