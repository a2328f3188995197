/*
 * Merges the suggestion lists from several assist data sources into one result, picking each
 * source's list by its runtime type. When the request keyword is null or empty, the list is promo,
 * then history, then hot keywords; otherwise it is the matched keywords with price-compare and
 * promo prompts spliced in where the section separator was.
 */
package com.yahoo.mobile.client.android.monocle.assist

import com.yahoo.mobile.client.android.monocle.manager.MNCSearchAssistSuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

class DefaultAssistResultAggregator : IMNCAssistResultAggregator {

    private fun getItems(
            results: Map<MNCAssistDataSource, MNCAssistResult>,
            selector: (MNCAssistDataSource) -> Boolean): List<MNCSuggestionItemData> {

        // Takes the first entry whose source passes the selector, so if two sources of the same
        // type are present only one, by map iteration order, is used; no match gives an empty
        // list.
        return results.entries.firstOrNull { selector.invoke(it.key) }?.value?.items ?: emptyList()
    }

    override fun buildResult(request: MNCAssistRequest,
                             results: Map<MNCAssistDataSource, MNCAssistResult>): MNCAssistResult {

        val items = mutableListOf<MNCSuggestionItemData>()

        if (request.keyword.isNullOrEmpty()) {
            val promo = getItems(results) { it is MNCPromoAssistDataSource }
            val history = getItems(results) { it is MNCHistoryAssistDataSource }
            val hotKeywords = getItems(results) { it is MNCHotKeywordAssistDataSource }

            // Promo is capped at its first three items, while history and hot keywords are added
            // whole.
            items.addAll(promo.take(3))
            items.addAll(history)
            items.addAll(hotKeywords)
        }
        else {
            val matchedKeywords =
                    getItems(results) { it is MNCMatchedAssistDataSource }.toMutableList()
            val priceComparePrompt =
                    getItems(results) { it is MNCPriceCompareAssistDataSource }
            val promo = getItems(results) { it is MNCPromoAssistDataSource }.take(3)

            // We need to insert prompts into the pool of matched keywords

            val sectionSeparator = MNCSearchAssistSuggestionDataManager.SECTION_SEPARATOR
            // A missing separator gives -1, which is coerced to 0 so the prompts go to the front;
            // only the first separator is then removed.
            val separatorIndex =
                    matchedKeywords.indexOf(sectionSeparator).coerceAtLeast(0)

            matchedKeywords.remove(sectionSeparator)

            items.addAll(matchedKeywords)
            items.addAll(separatorIndex, promo)
            // Inserting at the same index after promo puts price-compare prompts before promo.
            // Example: [a, b, SEP, c] gives index 2, becomes [a, b, c], then [a, b, P, c], then
            // [a, b, X, P, c].
            items.addAll(separatorIndex, priceComparePrompt)
        }

        return MNCAssistResult(items)
    }
}
