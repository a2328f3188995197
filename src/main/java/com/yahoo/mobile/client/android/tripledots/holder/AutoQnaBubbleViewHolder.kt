package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoQnaBubbleEventListener

/**
 * An automatic answer: a text bubble that shows the answer's text.
 */
internal class AutoQnaBubbleViewHolder(
    itemView: View,
    listener: AutoQnaBubbleEventListener,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : TextBubbleViewHolder(itemView, listener, presentType, senderType)
