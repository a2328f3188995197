/*
 * Merges the results from several assist sources into one suggestion list. Each source is found by
 * its type in the results map. With no keyword the list holds history items followed by partner
 * hot keywords, and with a keyword it holds only matched items.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.assist

import com.yahoo.mobile.client.android.monocle.assist.IMNCAssistResultAggregator
import com.yahoo.mobile.client.android.monocle.assist.MNCAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCHistoryAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCMatchedAssistDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * Assist result aggregator for partners
 */
internal class PartnerAssistResultAggregator : IMNCAssistResultAggregator {

    private fun getItems(results: Map<MNCAssistDataSource, MNCAssistResult>, selector: (source: MNCAssistDataSource) -> Boolean): List<MNCSuggestionItemData> {
        // The first entry whose source passes the selector wins, in map iteration order. If no
        // source matches, the result is an empty list.
        return results.entries.firstOrNull { selector(it.key) }?.value?.items ?: emptyList()
    }

    override fun buildResult(request: MNCAssistRequest, results: Map<MNCAssistDataSource, MNCAssistResult>) : MNCAssistResult {
        val items: MutableList<MNCSuggestionItemData>
        // A null keyword and an empty keyword both count as no keyword.
        if (request.keyword.isNullOrEmpty()) {
            items = mutableListOf()

            val historyAssistItems = getItems(results) { source -> source is MNCHistoryAssistDataSource }
            val hotKeywordItems = getItems(results) { source -> source is PartnerHotKeywordAssistDataSource }

            // History items go first. For example, 2 history items and 3 hot keywords give 5 items
            // with the history on top.
            items.addAll(historyAssistItems)
            items.addAll(hotKeywordItems)
        } else {
            // A missing matched source yields an empty result here.
            items = getItems(results) { source -> source is MNCMatchedAssistDataSource }.toMutableList()
        }
        return MNCAssistResult(items)
    }
}
