/*
 * Shows an AttributeSelector inside a RecyclerView.ViewHolder for the search results page. bindTo
 * merges the current search conditions with the result's sndFilters through MNCSndFilterMerger,
 * then hands the merged filters and the data source to the selector. Filter confirmations reach
 * the caller through the listener forwarded by setOnFilterConfirmListener.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilterMerger
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.AttributeSelector
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

class AttributeSelectorViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_attribute_selector)) {

    private val attributeSelector by lazy { itemView.findViewById<AttributeSelector>(R.id.ymnc_attribute_selector) }

    fun bindTo(
        srpDataSource: MNCSrpDataSource,
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult,
        trackingParams: MNCTrackingParams
    ) {
        // The merger receives null as its second argument, so only the condition data and the
        // result's filters are combined.
        val sndFilters = MNCSndFilterMerger(conditionData, null, searchResult.sndFilters).merge()
        // Tracking params are assigned before setData and the scroll call run.
        attributeSelector.trackingParams = trackingParams
        attributeSelector.setData(srpDataSource, conditionData, sndFilters, true)
        // Runs after setData, so the scroll works on the filters that were just set.
        attributeSelector.scrollToLastSelectedAttribute()
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener?) {
        // Passing null is allowed by the parameter type and is handed to the selector unchanged.
        attributeSelector.setOnFilterConfirmListener(listener)
    }

}
