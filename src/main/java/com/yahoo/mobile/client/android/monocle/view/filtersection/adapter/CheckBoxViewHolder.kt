/*
 * A row holder whose inflated root view is itself the check box. At construction it registers that
 * check box as clickable through the event hub. On bind it copies the option's label, filter, id
 * and checked state onto the check box, then lets the themed condition decorator adjust it.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import android.widget.CheckBox

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.theme.appProperty
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

/**
 * View holder for displaying a check box.
 */
class CheckBoxViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_checkbox)) {

    /**
     * This cast throws if the layout's root is not an AppCompatCheckBox.
     */
    private val checkBox: AppCompatCheckBox = itemView as AppCompatCheckBox

    init {
        eventHub {
            setClickableViews(checkBox)
        }
    }

    fun bindTo(option: FilterOptionData, sectionTitle: String?) {
        val checkbox: CheckBox = checkBox
        val filter = option.filter
        val label = filter.name

        checkbox.apply {
            // For example, section "Size" and label "M" give "Size_M". A null title gives
            // "null_M".
            contentDescription = "${sectionTitle}_$label"
            tag = filter

            text = label
            id = filter.id
            isChecked = option.isChecked
        }

        // The decorator runs last, so it can override any value set above.
        itemView.context.getStyledAttrs().appProperty.conditionDecorator.decorateFilterOption(checkBox, option)
    }
}
