/*
 * Builds the title row as a TextView in code. There is no bind method, so its text is fixed at
 * creation.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * The "You might like" title over the recommended products of the discovery stream, across all
 * columns.
 */
class YouMightLikeDividerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    TextView(parent.context).apply {
        /**
         * isFullSpan only has an effect when the list uses a StaggeredGridLayoutManager.
         */
        layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { isFullSpan = true }
        val padding = getDpInt(16)
        /**
         * The padding is 16 dp on the sides and top, and 8 dp below the title.
         */
        setPadding(padding, padding, padding, getDpInt(8))
        setText(R.string.sto_you_might_like)
    }
)
