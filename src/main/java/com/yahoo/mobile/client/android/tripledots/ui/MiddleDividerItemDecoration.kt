/*
 * Draws dividers across the RecyclerView's padded width at the bottom of each visible child except
 * the last, skipping children whose view holder fails canDrawDividerOnItem. onDraw does not call
 * the base class, so these are the only dividers drawn.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * [DividerItemDecoration] allowing to filter which views will not have the divider below it using
 * [canDrawDividerOnItem].
 */
internal class MiddleDividerItemDecoration(
    context: Context,
    orientation: Int,
    val divider: Drawable,
    val canDrawDividerOnItem: (RecyclerView.ViewHolder) -> Boolean = { _ -> true }
) : DividerItemDecoration(context, orientation) {

    init {
        // Passes the given drawable to the base class in place of its themed default.
        setDrawable(divider)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // The last visible child never gets a divider.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val viewHolder = parent.getChildViewHolder(child)
            if (canDrawDividerOnItem(viewHolder)) {
                // Example: decorated bottom 200 and translationY 5.7 give top 205; an intrinsic
                // height of 2 gives bounds 203 to 205. The divider therefore sits just inside the
                // item's bottom edge and moves with animated translation.
                val top = (parent.layoutManager?.getDecoratedBottom(child) ?: 0) + child.translationY.toInt()
                val bottom = top - divider.intrinsicHeight
                divider.setBounds(left, bottom, right, top)
                divider.draw(canvas)
            }
        }
        canvas.restore()
    }
}
