package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecstore.models.Category

/**
 * A third-level category of the category grid: its image and name.
 */
class L3CategoryViewHolder(parent: ViewGroup) : CategoryCellViewHolder(parent) {

    fun bindTo(category: Category) {
        bindCell(category.name, category.img)
    }
}
