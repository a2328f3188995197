/*
 * Shows one attribute filter option as a checkbox row whose whole item view is registered as
 * clickable with the listing event hub. A full bind sets the label and check state, while the
 * payload bind refreshes only the check state.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

internal class CheckBoxOptionViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(
        parent.inflateItemView(R.layout.ymnc_item_attribute_option)) {
    private val checkBox: CheckBox

    init {
        checkBox = itemView.findViewById(R.id.ymnc_filter_attribute)
        eventHub {
            clickableViews = arrayOf(itemView)
        }
    }

    fun bindTo(option: AttributeOption) {
        val filter = option.filter
        with(checkBox) {
            text = filter.name
            isChecked = option.isChecked
        }
    }

    /**
     * Only UpdateCheckStatePayload has an effect; other payloads and an empty list leave the views
     * unchanged, so the full bindTo is needed when no payload applies.
     */
    fun bindTo(option: AttributeOption, payloads: List<Any>) {
        for (obj in payloads) {
            when (obj) {
                is UpdateCheckStatePayload -> {
                    // This is a partial binding for checkbox state only.
                    checkBox.isChecked = option.isChecked
                }
            }
        }
    }
}
