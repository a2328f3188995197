/*
 * Binds one text search hit into a list row: avatar image, title, date, and a message whose
 * occurrences of the search keyword are tinted. The highlight color is resolved once from the
 * theme when the holder is built, and the whole row is registered as clickable with the listing
 * event hub, so bindTo only copies fields from the item.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class SearchResultTextViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    inflateItemView(parent, R.layout.tds_item_search_result_text)
) {
    private val avatarImageView: ImageView = itemView.findViewById(R.id.tds_search_result_text_avatar)
    private val titleTextView: TextView = itemView.findViewById(R.id.tds_search_result_text_title)
    private val messageTextView: TextView = itemView.findViewById(R.id.tds_search_result_text_message)
    private val dateTextView: TextView = itemView.findViewById(R.id.tds_search_result_text_date)
    /**
     * Resolved from the tdsTextPrice theme attribute in init and stays fixed for the life of the
     * holder.
     */
    @ColorInt private val highlightColor: Int

    init {
        val context = itemView.context
        highlightColor = context.getStyledAttrs().getColor(R.attr.tdsTextPrice)
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(item: SearchResultItem.Text) {
        avatarImageView.loadImage(item.imageUrl)
        titleTextView.text = item.title
        // Only the message gets the keyword highlight; title and date are set as plain text.
        messageTextView.text = item.message.highlightKeyword(
            keyword = item.keyword,
            highlightColor = highlightColor
        )
        dateTextView.text = item.date
    }
}
