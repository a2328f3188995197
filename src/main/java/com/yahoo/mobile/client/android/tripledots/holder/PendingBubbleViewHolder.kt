/*
 * Shows one scheduled bubble as a list row, with a preview of its first message, that message's
 * display text as the title, the total message count, and the first message's send time formatted
 * to year, month, day, hour and minute. The optional campaign data source is passed into the
 * preview layout on each bind. Because bindTo is a suspend function, it has to be run from a
 * coroutine.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.ui.MessagePreviewLayout
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

internal class PendingBubbleViewHolder(
    parent: ViewGroup,
    private val campaignDataSource: TDSCampaignDataSource?,
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_item_scheduled_bubble)
) {

    private val previewLayout: MessagePreviewLayout = itemView.findViewById(R.id.tds_scheduled_bubble_preview)
    private val titleView: TextView = itemView.findViewById(R.id.tds_scheduled_bubble_title)
    private val countView: TextView = itemView.findViewById(R.id.tds_scheduled_bubble_count)
    private val timeView: TextView = itemView.findViewById(R.id.tds_scheduled_bubble_time)
    private val deleteButton: MaterialButton = itemView.findViewById(R.id.tds_scheduled_bubble_trash_icon)

    init {
        // Registers both the whole row and the trash button through the event hub, so each can
        // report clicks separately.
        eventHub {
            setClickableViews(itemView, deleteButton)
        }
    }

    suspend fun bindTo(bubble: ScheduledBubble) {
        // If the bubble has no messages, or its first message has no content, nothing is bound and
        // the views keep whatever a previous bind set.
        val message = bubble.messages().firstOrNull() ?: return
        val content = message.content ?: return
        previewLayout.setData(message, campaignDataSource)
        titleView.text = content.displayText(false, null)
        // The count covers every message in the bubble, while the preview, title and time come
        // only from the first one.
        countView.text = string(R.string.tds_scheduled_bubble_count, bubble.messages().size)
        // A missing send time becomes 0 seconds, so some time text is always shown rather than the
        // view being left blank.
        val time = message.timeToSend?.toSeconds() ?: 0L
        timeView.text = string(R.string.tds_scheduled_bubble_time, time.toTimeText(TDSDateTimeFormat.YMDHM))
    }

    fun bindTo() {}

}
