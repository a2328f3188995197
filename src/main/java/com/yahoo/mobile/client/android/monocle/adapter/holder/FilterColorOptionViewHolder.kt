/*
 * Draws one colour choice in a filter list: its name, a swatch, an optional border and a tick
 * shown while the choice is checked. The whole row is registered with the event hub as the
 * clickable view. Each bind sets every view property on both branches, so a recycled holder keeps
 * nothing from its last item.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterColorConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class FilterColorOptionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.ymnc_item_filter_color_option)
) {

    private val colorContainer: MaterialCardView by lazy {
        itemView.findViewById(R.id.ymnc_filter_color_container)
    }
    private val colorView: ImageView by lazy {
        itemView.findViewById(R.id.ymnc_filter_color)
    }
    private val tickBorderView: ImageView by lazy {
        itemView.findViewById(R.id.ymnc_filter_color_tick_border)
    }
    private val tickView: ImageView by lazy {
        itemView.findViewById(R.id.ymnc_filter_color_tick)
    }
    private val nameView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_filter_color_name)
    }

    init {
        eventHub {
            // The whole row is the click target, so a tap anywhere on the option reaches the event
            // hub.
            setClickableViews(itemView)
        }
    }

    fun bindTo(filter: MNCUiFilter, isChecked: Boolean, colorConfigs: Map<String, FilterColorConfig>) {
        val colorName = filter.name
        nameView.text = colorName
        // Selected state mirrors checked state, so any selected-state colour set on the text
        // follows the filter.
        nameView.isSelected = isChecked

        // If the name has no config, the image drawable is cleared so no earlier bind shows through.
        val colorConfig = colorConfigs[colorName]
        colorView.setImageDrawable(colorConfig?.let { it.bgResId.drawable() })
        // A config with a strokeColor gets a 1dp border in that colour. No config, or one without
        // a stroke, resets the width to 0 and the colour to transparent.
        val strokeColor = colorConfig?.strokeColor
        if (strokeColor != null) {
            colorContainer.strokeWidth = 1.dpInt
            colorContainer.strokeColor = strokeColor
        } else {
            colorContainer.strokeWidth = 0
            colorContainer.strokeColor = Color.TRANSPARENT
        }
        // Tick and tick border always share one visibility, and GONE removes them from layout.
        tickView.visibility = if (isChecked) View.VISIBLE else View.GONE
        tickBorderView.visibility = if (isChecked) View.VISIBLE else View.GONE
    }
}
