package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

/**
 * The title row above the related merchants of a backfill.
 */
class SectionTitleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_section_title)) {

    private val titleView: TextView = itemView.findViewById(R.id.ymnc_srp_section_title)

    /** A row without a title of its own shows the related-merchants title. */
    fun bindTo(title: String?) {
        titleView.text = if (title.isNullOrEmpty()) string(R.string.ymnc_backfill_related_merchants) else title
    }
}
