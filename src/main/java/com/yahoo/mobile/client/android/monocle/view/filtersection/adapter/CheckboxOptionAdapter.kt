/*
 * Adapter that shows every item as a CheckBoxViewHolder. It applies the shared configuration to
 * each new holder and passes the section title on bind.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

/**
 * Adapter for displaying check box views.
 */
open class CheckboxOptionAdapter : FilterOptionAdapter() {

    companion object {
        const val VIEW_TYPE_CHECK_BOX = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CheckBoxViewHolder(parent).also { holder ->
            configuration.applyTo(holder)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        // The item is attached to the holder before bindTo runs.
        holder.setData(position, data)

        if (holder is CheckBoxViewHolder) {
            holder.bindTo(data, sectionTitle)
        }
    }

    /**
     * Every position uses the same single view type.
     */
    override fun getItemViewType(position: Int): Int = VIEW_TYPE_CHECK_BOX

    /**
     * The items are replaced without a notify call, so the caller must refresh the view.
     */
    fun setData(options: List<FilterOptionData>) {
        clear()
        addAll(options)
    }
}
