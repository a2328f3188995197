/*
 * Configures a search view's suggestions for partner screens, and does it as soon as the manager
 * is constructed. The data source combines history, matched and partner hot-keyword sources, and a
 * partner aggregator picks which of their results form the list. A filter then trims that list by
 * suggestion type. `setSearchPerformListener` only forwards to the search view.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.assist

import androidx.lifecycle.LifecycleOwner

import com.yahoo.mobile.client.android.monocle.assist.MNCDefaultAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCHistoryAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCMatchedAssistDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

/**
 * Suggestion manager for partners
 */
class MNCPartnerSearchSuggestionManager(private val lifecycleOwner: LifecycleOwner, private val searchView: MNCSearchView) {

    init {
        setupSearchSuggestionDataSource()
        setupSearchSuggestionFilter()
    }

    private fun setupSearchSuggestionDataSource() {
        // Every child source gets the same lifecycle owner. The aggregator set below decides which
        // children's items appear: history plus hot keywords when there is no keyword, and matched
        // items otherwise.
        searchView.setSearchSuggestionDataSource(MNCDefaultAssistDataSource(lifecycleOwner).apply {
            addDataSource(MNCHistoryAssistDataSource(lifecycleOwner))
            addDataSource(MNCMatchedAssistDataSource(lifecycleOwner))
            addDataSource(PartnerHotKeywordAssistDataSource(lifecycleOwner))
            setResultAggregator(PartnerAssistResultAggregator())
        })
    }

    private fun setupSearchSuggestionFilter() {
        searchView.setSearchSuggestionFilter(object : MNCSearchView.IMNCSearchSuggestionFilter {
            override fun filterSuggestions(suggestionItems: List<MNCSuggestionItemData>): List<MNCSuggestionItemData> {
                val resultItems = mutableListOf<MNCSuggestionItemData>()
                // Input order is kept. Every item that isn't one of the three accepted kinds is
                // dropped, and an empty input gives an empty list.
                for (item in suggestionItems) {
                    // Keep only history, popular keywords and suggested-keyword assists
                    if (item.type == MNCSuggestionType.History || item.type == MNCSuggestionType.PopularKeyword || (item.type == MNCSuggestionType.Assist && item.tag == "suggestedKeyword")) {
                        resultItems.add(item)
                    }
                }
                return resultItems
            }
        })
    }

    /**
     * The listener, null included, goes straight to the search view.
     */
    fun setSearchPerformListener(listener: MNCSearchView.IMNCSearchPerformListener?) {
        searchView.setSearchPerformListener(listener)
    }
}
