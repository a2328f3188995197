package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Typeface
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecstore.models.Category

/**
 * A top-level category of the category screen's side list; the selected one is shown selected and bold.
 */
class L1CategoryViewHolder(parent: ViewGroup) : CategoryCellViewHolder(parent) {

    fun bindTo(category: Category, isSelected: Boolean) {
        bindCell(category.name, null)
        itemView.isSelected = isSelected
        nameView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
    }
}
