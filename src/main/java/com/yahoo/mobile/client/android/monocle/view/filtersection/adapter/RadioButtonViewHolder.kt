package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

/**
 * A view holder for radio button filter options
 *
 * @param parent the parent view group that holds this view holder
 */
public class RadioButtonViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflateItemView(R.layout.ymnc_item_radio_button)) {

    private val radioButton by lazy { itemView.findViewById<AppCompatRadioButton>(R.id.ymnc_filter_radio_button) }

    init {
        // Registered once per holder, not on each bind. This first access also resolves the lazy
        // radioButton.
        eventHub { setClickableViews(radioButton) }
    }

    /**
     * Binds the given data to this view holder.
     *
     * @param option the data to bind
     * @param sectionTitle the section title, mostly to provide more granular accessibility information.
     */
    public fun bindTo(option: FilterOptionData, sectionTitle: String?) {
        val filter = option.filter

        val radioButtonText = filter.name
        radioButton.apply {
            // Joins title and name with an underscore, e.g. "Sort" and "Newest" give
            // "Sort_Newest". A null title is printed as "null_Newest".
            contentDescription = "${sectionTitle}_${radioButtonText}"
            text = filter.name
            // The view's id is replaced by the filter id. radioButton is already cached, so later
            // binds still reach it even though its layout id is gone.
            id = filter.id
            isChecked = option.isChecked
        }
    }
}
