/*
 * Holds the views of a three-cell smart collection row, inflated from a layout the caller picks.
 * Each cell has four views whose ids and field names end in its number, from 1 to 3. init
 * registers the three cell containers, not the row, as click targets. Only those containers are
 * looked up at construction; the twelve content views wait until their first read.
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
 * The smart collection direct-driver row with 3 theme sets, one a cell; each cell reports its own clicks, so the clicked cell id tells which set was picked (see createPageData).
 */
class SmartCollectionDd3xViewHolder(@LayoutRes layoutId: Int, parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(layoutId)) {

    /**
     * Cell 1 uses the same ids as in the 1x and 2x holders, so all variants address their first
     * cell alike. Cells 2 and 3 follow the same pattern with their own suffix.
     */
    val photoBlockView1: PhotoBlock by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_photo_block_1) }
    val hintTextView1: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_1) }
    val titleTextView1: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_title_1) }
    val background1: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_1) }
    val photoBlockView2: PhotoBlock by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_photo_block_2) }
    val hintTextView2: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_2) }
    val titleTextView2: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_title_2) }
    val background2: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_2) }
    val photoBlockView3: PhotoBlock by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_photo_block_3) }
    val hintTextView3: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_3) }
    val titleTextView3: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_title_3) }
    val background3: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_3) }

    init {
        eventHub {
            // Three entries in cell order, with none for the row. The containers are not kept as
            // fields and are reachable only through the hub. For example, the cell_3 view stands
            // for the third theme set.
            clickableViews = arrayOf(
                itemView.findViewById<View>(R.id.ymnc_srp_smart_collection_cell_1),
                itemView.findViewById<View>(R.id.ymnc_srp_smart_collection_cell_2),
                itemView.findViewById<View>(R.id.ymnc_srp_smart_collection_cell_3)
            )
        }
    }
}
