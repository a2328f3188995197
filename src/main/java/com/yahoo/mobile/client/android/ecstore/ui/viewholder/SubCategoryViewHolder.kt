/*
 * Shows the name of one sub-category from a SubCategoriesAdapter item in a row. At construction
 * the whole row is registered as clickable with eventHub, and this holder keeps no click listener
 * of its own.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemSubCategoryBinding
import com.yahoo.mobile.client.android.ecstore.ui.adapters.SubCategoriesAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class SubCategoryViewHolder(private val binding: StoItemSubCategoryBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(StoItemSubCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(data: SubCategoriesAdapter.Item.SubCategory) {
        // Reads categoryNameForProductList from the wrapped category.
        binding.subCategoryName.text = data.category.categoryNameForProductList
    }
}
