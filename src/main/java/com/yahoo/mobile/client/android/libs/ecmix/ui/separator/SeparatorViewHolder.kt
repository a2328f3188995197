package com.yahoo.mobile.client.android.libs.ecmix.ui.separator

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.R

/**
 * A blank gap between the sections of a list, [R.dimen.ecsuper_separator_default_height] high
 * until [bindTo] gives its size.
 */
class SeparatorViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(View(parent.context).apply {
    layoutParams = RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        parent.resources.getDimensionPixelSize(R.dimen.ecsuper_separator_default_height)
    )
}) {

    /** @param size the gap's height in dp */
    fun bindTo(size: Int) {
        itemView.layoutParams = itemView.layoutParams.apply {
            height = (size * itemView.resources.displayMetrics.density).toInt()
        }
    }
}
