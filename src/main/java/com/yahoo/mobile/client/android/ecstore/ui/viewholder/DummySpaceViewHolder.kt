package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * An empty row that keeps the end of a list clear of what floats over it.
 */
class DummySpaceViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    View(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDpInt(80))
    }
)
