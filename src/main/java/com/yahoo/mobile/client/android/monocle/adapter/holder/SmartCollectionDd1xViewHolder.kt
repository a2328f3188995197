/*
 * Holds the views of a single-cell smart collection row. The caller supplies the layout, so this
 * holder serves any layout that carries the cell-1 ids. Each view is found only when first read.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock

/**
 * The smart collection direct-driver row with one theme set in one cell; the whole row reports clicks.
 */
class SmartCollectionDd1xViewHolder(@LayoutRes layoutId: Int, parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(layoutId)) {

    /**
     * These are the same _1 ids that the 2x, 3x and 4x holders use for their first cell.
     */
    val photoBlockView: PhotoBlock by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_photo_block_1) }
    val hintTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_1) }
    val titleTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_title_1) }
    val background: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_1) }

    init {
        eventHub {
            // Unlike the multi-cell holders, the whole row is the click target rather than a
            // single cell view.
            clickableViews = arrayOf(itemView)
        }
    }
}
