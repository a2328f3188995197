package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoMsgBubbleEventListener

/**
 * An automatic message: a text bubble that shows the message's rich text content.
 */
internal class AutoMsgBubbleViewHolder(
    itemView: View,
    listener: AutoMsgBubbleEventListener,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : TextBubbleViewHolder(itemView, listener, presentType, senderType)
