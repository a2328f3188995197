/*
 * Builds a standalone preview view for a message collection: it turns the collection into a
 * message bubble, creates a collection bubble view holder through a ViewHolderFactory and returns
 * that holder's item view, with lottery status applied when one is given.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.ViewHolderFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * To output the UI, which is shown in the bubble
 */
class TDSPreviewLayoutInflater(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {
    /**
     * The inflater is taken from the context wrapped by withTdsStyle, so every view created here
     * is inflated with that styled context rather than the plain one.
     */
    private val viewHolderFactory: ViewHolderFactory = ViewHolderFactory(LayoutInflater.from(context.withTdsStyle()))

    fun inflate(parent: ViewGroup, content: TDSMessageContentCollection, lottery: TDSLottery? = null): View {
        val messageContent = content.createMessage()
        val messageBubble = MessageBubble(messageContent)
        // The holder is always built full width and on the ME sender side, with its theme resolved
        // from content.theme.
        val collectionBubbleViewHolder = viewHolderFactory.createCollectionBubble(
            parent,
            CollectionTheme.fromThemeId(content.theme),
            lifecycleOwner,
            null,
            TDSMessageAdapterViewType.PresentType.FULL_WIDTH,
            TDSMessageAdapterViewType.SenderType.ME
        )
        collectionBubbleViewHolder.showAsMessageContent(messageBubble, true)
        // Lottery status is applied only after the content is shown, so it updates an already
        // bound holder; with a null lottery the bubble shows the content alone.
        if (lottery != null) {
            collectionBubbleViewHolder.updateLotteryStatus(lottery)
        }
        return collectionBubbleViewHolder.itemView
    }
}
