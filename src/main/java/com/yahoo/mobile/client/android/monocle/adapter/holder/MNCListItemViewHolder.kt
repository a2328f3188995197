/*
 * Sets up the list form of a search result item. It adds a single image view to the shared fields
 * and registers both the item and that image with the event hub as click and long-click targets.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import kotlin.jvm.JvmField

internal class MNCListItemViewHolder(view: View) : MNCItemViewHolder(view) {

    @JvmField
    internal val imageView: MNCUriImageView

    init {
        // basic display
        imageView = itemView.findViewById(R.id.ymnc_srp_item_images)

        eventHub {
                setClickableViews(itemView, imageView)
                setLongClickableViews(itemView, imageView)
                // The optional buttons are registered only when the layout contains them.
                likeButton?.let {
                    setClickableViews(it)
                }
                similarButton?.let {
                    setClickableViews(it)
                }
        }
    }

}
