/*
 * Hosts the keyword suggestion strip. When the holder is made, the inner KeywordDdView is
 * registered with the listing config as a nested RecyclerView. bindTo forwards the suggestion,
 * display mode and predicted categories to that view, and keywordCount reads back from it.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCKeywordSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.view.KeywordDdView

class KeywordDdViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_dd_keyword)) {

    /**
     * Lazy, but init reads it, so it is resolved at construction.
     */
    private val keywordsLayout by lazy { itemView.findViewById<KeywordDdView>(R.id.ymnc_keyword_dd) }

    init {
        // Registers the inner clickable RecyclerView as nested in this item's listing config.
        config {
            nestedRecyclerViews = listOf(keywordsLayout.clickableRecyclerView)
        }
    }

    fun bindTo(
        suggestion: MNCKeywordSuggestion?,
        displayMode: MNCDisplayMode,
        predictedCategoryIds: List<String>
    ) {
        // A null suggestion is passed on unchanged; how it is shown is left to KeywordDdView.
        keywordsLayout.setData(suggestion, displayMode, predictedCategoryIds)
    }

    /**
     * The count is read from the view on every access and is not cached in the holder.
     */
    val keywordCount: Int
        get() = keywordsLayout.keywordCount
}
