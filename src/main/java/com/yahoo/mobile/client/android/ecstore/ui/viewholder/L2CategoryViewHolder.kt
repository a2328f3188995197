package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Typeface
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecstore.models.Category

/**
 * The title row of a second-level category, above its sub-categories.
 */
class L2CategoryViewHolder(parent: ViewGroup) : CategoryCellViewHolder(parent) {

    init {
        nameView.setTypeface(null, Typeface.BOLD)
    }

    fun bindTo(category: Category) {
        bindCell(category.name, null)
    }
}
