/*
 * Hosts a carousel view that is passed in at bind time. The view is moved from any previous parent
 * into this row, and its inner RecyclerView is registered as nested.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem

class ChannelCarouselViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_chatroom_carousel)) {
    private fun addCarouselView(carouselView: TDSChatroomCarouselView) {
        val parent = carouselView.parent as? ViewGroup
        // A view can have only one parent, so it is removed from the old parent before addView.
        // The whole step is skipped when it is already attached here.
        if (parent != itemView) {
            parent?.removeView(carouselView)
            (itemView as ViewGroup).addView(carouselView)
            getConfiguration().setNestedRecyclerViews(listOf(carouselView.recyclerView))
        }
    }

    fun bindTo(item: ChannelListItem.Carousel, carouselView: TDSChatroomCarouselView) {
        addCarouselView(carouselView)
        // Only the title is refreshed on each bind; the attached carousel is reused.
        carouselView.setTitle(item.title)
    }

}
