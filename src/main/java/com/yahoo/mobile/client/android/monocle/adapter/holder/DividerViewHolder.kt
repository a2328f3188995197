package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

/**
 * The divider between the results and their backfill; it shows nothing else.
 */
class DividerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_divider))
