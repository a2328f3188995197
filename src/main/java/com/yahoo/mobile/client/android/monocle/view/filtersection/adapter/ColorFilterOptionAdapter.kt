/*
 * Adapter that shows every option as a FilterColorOptionViewHolder. Each row gets its filter, its
 * checked state and the color config map passed in at construction.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.FilterColorOptionViewHolder
import com.yahoo.mobile.client.android.monocle.filters.FilterColorConfig

/**
 * An adapter that is used to display [FilterColorOptionViewHolder] item views.
 */
class ColorFilterOptionAdapter(private val colorConfigs:Map<String,FilterColorConfig>) : FilterOptionAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each new holder gets the adapter's shared configuration.
        return FilterColorOptionViewHolder(parent).also { holder ->
            configuration.applyTo(holder)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        holder.setData(position, data)

        if (holder is FilterColorOptionViewHolder) {
            holder.bindTo(data.filter, data.isChecked, colorConfigs)
        }
    }
}
