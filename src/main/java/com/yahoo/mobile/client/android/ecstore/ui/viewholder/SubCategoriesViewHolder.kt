/*
 * Wraps a sub-category layout in a list row. bindTo passes the category list, which may be null,
 * straight to the layout. setOnClickListener forwards its listener to the layout and returns the
 * holder for chaining.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemSubCategoriesBinding
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.listener.OnSubCategoriesClickListener

class SubCategoriesViewHolder(private val binding: StoItemSubCategoriesBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(StoItemSubCategoriesBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun bindTo(categories: List<IProductListCategory>?) {
        binding.subCategoriesLayout.setCategories(categories)
    }

    /**
     * Forwards to the layout's own setOnClickListener taking an OnSubCategoriesClickListener, not
     * to itemView.
     */
    fun setOnClickListener(listener: OnSubCategoriesClickListener?): SubCategoriesViewHolder {
        binding.subCategoriesLayout.setOnClickListener(listener)
        return this
    }
}
