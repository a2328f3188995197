/*
 * Wraps an AttributeDdView in a RecyclerView.ViewHolder and forwards attribute-suggestion data to
 * it. At construction the view's clickable recycler view is registered as a nested recycler view
 * through the listing config. bindTo and getAttributeCount only delegate to the view.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCAttributeSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.view.AttributeDdView

class AttributeDdViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_dd_attribute)) {

    private val attributesLayout by lazy { itemView.findViewById<AttributeDdView>(R.id.ymnc_attribute_dd) }

    init {
        config {
            // This reads the lazy attributesLayout, so the view is looked up while the holder is
            // being constructed.
            nestedRecyclerViews = listOf(attributesLayout.clickableRecyclerView)
        }
    }

    fun bindTo(
        suggestion: MNCAttributeSuggestion?,
        displayMode: MNCDisplayMode,
        predictedCategoryIds: List<String>
    ) {
        // A null suggestion is passed through unchanged; the view decides how to show it.
        attributesLayout.setData(suggestion, displayMode, predictedCategoryIds)
    }

    fun getAttributeCount(): Int {
        return attributesLayout.getAttributeCount()
    }
}
