/*
 * Shows a carousel section header. Only the name text is bound, and the whole row goes to the
 * event hub once, at construction.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem

class ChatroomCarouselHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_item_chatroom_carousel_header)
) {
    private val nameTv: TextView = itemView.findViewById(R.id.tds_tv_chatroom_carousel_header_name)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    /**
     * The name is set as given, without the HTML decoding that the other carousel cards apply to
     * their titles.
     */
    fun bind(item: CarouselItem.Header) {
        nameTv.text = item.name
    }
}
