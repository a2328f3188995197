/*
 * Binds a custom-message bubble on top of the shared wrapper binding, then decides whether
 * swipe-to-reply is allowed for it. The message type and the current channel's type feed
 * MessageActionUtils.getActionList, and canReply on that list turns swiping on or off.
 * getCustomMessageView exposes the view placed first in the wrapper's content container.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.adapter.TDSCustomMessageViewDelegate
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CustomBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.toAdapterViewType
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.config.canReply
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.MessageActionUtils

class CustomBubbleViewHolder(
    itemView: View,
    listener: CustomBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType,
    private val customMessageViewDelegate: TDSCustomMessageViewDelegate? = null
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {
    override fun bindData(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        bubbleStyle: TDSBubbleStyle?,
        timestampDisplayMode: TDSTimestampDisplayMode,
        channelTabUiSpec: TDSChannelTabUiSpec
    ) {
        // The base binding runs first, and the steps below only adjust swipe-to-reply after it.
        super.bindData(bubble, channelCache, bubbleStyle, timestampDisplayMode, channelTabUiSpec)

        // This is null when the bubble has no message or the message has no content.
        val type: TDSMessageType? = bubble.message?.takeIf { message ->
            message.content != null
        }?.content?.messageType

        val channel = channelCache.requireCurrentChannel()
        val channelType = channel.type

        // When either type is missing, swipe-to-reply is not touched, so a recycled holder keeps
        // the setting from the bubble it showed before.
        if (channelType != null && type != null) {
            // The action list depends on the message and event types, the channel type, whether
            // the current user sent the message (a null flag counts as not sent) and whether the
            // user owns the channel. Replying is enabled only when that list allows it.
            if (MessageActionUtils.getActionList(
                    messageType = MessageType.getType(
                        type,
                        bubble.message?.event?.type
                    ),
                    channelType = channelType,
                    isSentByMe = bubble.message?.isSentByMe == true,
                    isOwner = channel.isOwner(),
                    customMessageViewDelegate = customMessageViewDelegate,
                    adapterViewType = bubble.toAdapterViewType()
                ).canReply()
            ) {
                setEnableSwipeToReply(true)
            } else {
                setEnableSwipeToReply(false)
            }
        }
    }

    /**
     * Returns null when the content container has no children.
     */
    fun getCustomMessageView(): View? {
        return contentContainer.getChildAt(0)
    }
}
