/*
 * Supplies radio-button rows for a filter section. Every view type gets a RadioButtonViewHolder
 * styled by the shared configuration, and binding hands each option and the section title to that
 * holder.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * The adapter for radio button filter options.
 *
 * {@inheritDoc}
 */
public class RadioButtonOptionAdapter : FilterOptionAdapter() {

    /**
     * {@inheritDoc}
     */
    override public fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RadioButtonViewHolder(parent).apply {
            configuration.applyTo(this)
        }
    }

    /**
     * {@inheritDoc}
     */
    override public fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // setData runs on any holder before the type check. bindTo runs only when the safe cast
        // finds a RadioButtonViewHolder, which onCreateViewHolder returns for every view type.
        val optionData = get(position)
        holder.setData(position, optionData)
        val viewHolder = holder as? RadioButtonViewHolder
        viewHolder?.bindTo(optionData, sectionTitle)
    }
}
