/*
 * Sets up the grid form of a search result item. On top of the shared fields, it finds a nested
 * image list with its page indicator and gives that list a new product image adapter. The whole
 * item is registered with the event hub for clicks and long clicks, and the image list is passed
 * to the listing config as a nested recycler view.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageAdapter
import com.yahoo.mobile.client.android.monocle.view.MNCRecyclerViewIndicator
import kotlin.jvm.JvmField

class MNCGridItemViewHolder(view: View) : MNCItemViewHolder(view) {

    @JvmField
    internal val imageRecyclerView: RecyclerView

    @JvmField
    internal val imageIndicator: MNCRecyclerViewIndicator

    init {
        imageRecyclerView = itemView.findViewById(R.id.ymnc_srp_item_images)
        imageIndicator = itemView.findViewById(R.id.ymnc_srp_item_image_indicator)
        imageRecyclerView.adapter = MNCProductImageAdapter()

        eventHub {
            setClickableViews(itemView)
            setLongClickableViews(itemView)
            // The base class init has already run, so likeButton and similarButton are set here;
            // either one is null when the layout lacks it and is then skipped.
            likeButton?.let {
                setClickableViews(it)
            }
            similarButton?.let {
                setClickableViews(it)
            }
        }

        config {
            setNestedRecyclerViews(listOf(imageRecyclerView))
        }
    }
}
