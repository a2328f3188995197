package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * The adapter for location filter options.
 * This has location header filter items (non selectable location names) as well as checkbox items for selectable locations.
 *
 * {@inheritDoc}
 */
public class LocationFilterOptionAdapter : CheckboxOptionAdapter() {

    /**
     * {@inheritDoc}
     */
    override public fun getItemViewType(position: Int): Int {
        // Filters with id 2 are shown as area name headers
        return if (get(position).filter.id == 2) {
            // Headers get their own view type so RecyclerView never recycles a checkbox holder
            // into a header row, or the reverse.
            VIEW_TYPE_LOCATION_CHOICE_HEADER
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * {@inheritDoc}
     */
    override public fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class rather than the position, since only the header view
        // type produces an AreaNameViewHolder.
        if (holder is AreaNameViewHolder) {
            val item = get(position)
            holder.setData(position, item)
            holder.bindTo(item)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * {@inheritDoc}
     */
    override public fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_LOCATION_CHOICE_HEADER) {
            AreaNameViewHolder(parent).apply {
                configuration.applyTo(this)
            }
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    public companion object {
        /**
         * Must differ from every view type the base adapter returns, or header and checkbox
         * holders would be mixed.
         */
        public const val VIEW_TYPE_LOCATION_CHOICE_HEADER = 2
    }
}
