/*
 * Inflates the area-name row layout and shows a filter option's name in its text view.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

/**
 * ViewHolder for area name item in a location list.
 */
internal class AreaNameViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_filter_location_area_name)) {

    /**
     * The view is looked up on the first bindTo call and reused after that.
     */
    private val areaName: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_filter_location_area_name) }

    fun bindTo(option: FilterOptionData) {
        areaName.text = option.filter.name
    }
}
