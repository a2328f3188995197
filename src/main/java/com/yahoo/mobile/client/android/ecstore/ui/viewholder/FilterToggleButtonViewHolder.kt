/*
 * A filter row item whose view is a FilterToggleButton created in code. bindTo hands the IFilter
 * to the button's filter property, and the holder stores nothing else.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.ui.FilterToggleButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * One filter of a filter row, shown as a toggle button; the whole button reports clicks.
 */
class FilterToggleButtonViewHolder(private val button: FilterToggleButton) : RecyclerView.ViewHolder(button) {

    constructor(parent: ViewGroup) : this(FilterToggleButton(parent.context).apply {
        // Both dimensions wrap, so each button is sized by its own content.
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    })

    init {
        // itemView is the button itself, so a tap anywhere on the button is reported.
        eventHub<FilterToggleButtonViewHolder> {
            setClickableViews(itemView)
        }
    }

    fun bindTo(filter: IFilter) {
        button.filter = filter
    }
}
