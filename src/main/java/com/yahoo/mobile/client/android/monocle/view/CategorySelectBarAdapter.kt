/*
 * Serves MNCCategory items to a RecyclerView, where the adapter itself is the mutable item list
 * through delegation to DefaultDataSet, and its configuration comes from
 * DefaultConfigurableAdapter. Each created CategoryViewHolder receives categoryUiSpec and the
 * shared configuration, and binding reads items by position from that same list.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle

internal class CategorySelectBarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ConfigurableAdapter by DefaultConfigurableAdapter(),
        MutableList<MNCCategory> by DefaultDataSet<MNCCategory>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategorySelectBar.CategoryViewHolder {
        // categoryUiSpec must be set before the first holder is created; otherwise error throws an
        // IllegalStateException.
        val categoryUiSpec = categoryUiSpec ?:
        error("Not found category ui spec")
        return CategorySelectBar.CategoryViewHolder(parent, categoryUiSpec).apply {
            configuration.applyTo(this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = this[position]

        // The library's setData receives the position and item for every holder, before the
        // type-specific bind.
        holder.setData(position, category)

        if (holder is CategorySelectBar.CategoryViewHolder) {
            holder.bindTo(category)
        }
    }

    override fun getItemCount(): Int {
        return this.size
    }

    var categoryUiSpec: MNCCustomCategoryStyle? = null
}
