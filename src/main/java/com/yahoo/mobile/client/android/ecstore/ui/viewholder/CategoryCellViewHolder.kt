/*
 * Base for category cells that are all inflated from one shared layout. It looks up the image and
 * name views once, makes the whole cell clickable through the listing event hub, and gives
 * subclasses bindCell to fill both views.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

/**
 * A clickable cell of the category screen (sto_item_category_cell): an optional image over a name.
 */
abstract class CategoryCellViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.sto_item_category_cell, parent, false)
) {
    protected val imageView: ECSuperImageView = itemView.findViewById(R.id.category_cell_image)
    protected val nameView: TextView = itemView.findViewById(R.id.category_cell_name)

    init {
        // The whole itemView is registered as clickable, so a tap anywhere on the cell is
        // reported.
        config {
            eventHub.setClickableViews(itemView)
        }
    }

    protected fun bindCell(name: String?, imageUrl: String?) {
        nameView.text = name
        // Visibility is set on every bind because holders are recycled. A cell that showed an
        // image must hide it when the next item has none; L1CategoryViewHolder, for example,
        // always passes null.
        imageView.visibility = if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!imageUrl.isNullOrEmpty()) {
            imageView.load(imageUrl)
        }
    }
}
