/*
 * Shows the separator row above merchant results, with a matched-count line and an optional sort
 * button. The holder inflates its own layout from the parent and registers the sort button with
 * the event hub once. bindTo then refreshes the text, visibility and activated state each time the
 * row is bound.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isActivatedDefaultSort
import androidx.recyclerview.widget.RecyclerView

class MerchantCountViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_srp_merchant_title_separater)) {

    private val matchedCount: TextView = itemView.findViewById(R.id.ymnc_srp_matched_count)
    internal val sortButton: MaterialButton = itemView.findViewById(R.id.ymnc_srp_title_sort)

    init {
        eventHub {
            setClickableViews(sortButton)
        }
    }

    fun bindTo(
        showSortButton: Boolean,
        conditionData: MNCSearchConditionData,
        totalCount: Int
    ) {
        // totalCount fills the format argument of the matched-count string, so a count of 12 is
        // inserted into that template.
        matchedCount.text = string(R.string.ymnc_matched_count, totalCount)
        // GONE rather than INVISIBLE, so a hidden button takes up no space in the row.
        sortButton.visibility = if (showSortButton) View.VISIBLE else View.GONE
        // The button is marked activated whenever the condition data is not on the default sort.
        sortButton.isActivated = !conditionData.isActivatedDefaultSort()
    }

    fun getSortButton(): View {
        return sortButton
    }

}
