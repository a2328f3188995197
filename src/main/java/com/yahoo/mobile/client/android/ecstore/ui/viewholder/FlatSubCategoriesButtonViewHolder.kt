/*
 * Holds a flat sub-category button that is inflated and registered as clickable through eventHub
 * but has no bind method, so its content comes only from the layout; the binding is not kept as a
 * field.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemFlatCategoryBinding
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * ViewHolder for Flat sub categories
 */

class FlatSubCategoriesButtonViewHolder(binding: StoItemFlatCategoryBinding) :
    RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemFlatCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }
}
