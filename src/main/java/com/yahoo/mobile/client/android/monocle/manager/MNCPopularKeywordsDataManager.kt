/*
 * Builds one popular-keyword suggestion entry for the search screen. Recent history keywords and
 * the current category or seller go into a blocking smart search assist request. Its personal
 * suggestions, then the custom-source items, promotions and hot keywords, are merged in that order
 * into an insertion-ordered map keyed by display text. The map becomes the action data of a single
 * PopularKeyword item, so the caller gets either one item or an empty list.
 */
package com.yahoo.mobile.client.android.monocle.manager

import androidx.annotation.WorkerThread

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCDefaultSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSmartSearchAssistPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSmartSearchAssistResult
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

internal class MNCPopularKeywordsDataManager : MNCDefaultSuggestionDataSource() {

    companion object {
        /**
         * The number of personal suggestions taken from the first list when that list holds at
         * least this many entries.
         */
        private const val MAX_ASSIST_SIZE = 4
        private const val MAX_HOT_KEYWORDS_SIZE = 12
        private const val MAX_PROMOTION_SIZE = 3
        /**
         * Used twice: as the number of history entries sent to the request, and as the per-list
         * take when the first list is too short.
         */
        private const val DEFAULT_SUGGESTION_COUNT = 2
    }

    @WorkerThread
    override fun getSuggestionData(
        keyword: String?,
        conditionData: MNCConditionData
    ): List<MNCSuggestionItemData>? {
        // Insertion order decides display order, so personal suggestions come first, then custom
        // items, promotions and hot keywords; the values are the suggestion items.
        val popularKeywordSuggestions = LinkedHashMap<String, Any>()
        val (cid, clv, hasCategory) = getCategoryIdLevel(conditionData)
        // Two history entries "a" and "b" give "a,b"; no history gives an empty string, and a null
        // keyword contributes an empty segment.
        val keywords = MNCSearchHistorySuggestionDataManager.getSearchHistoryFromLocal(
            DEFAULT_SUGGESTION_COUNT,
            MNCSuggestionType.History
        )?.joinToString(",") { it.keyword.orEmpty() }.orEmpty()

        // runBlocking holds the calling thread until the request answers, which is why this method
        // must run off the main thread; a failed request is rethrown here as an
        // IllegalStateException.
        val smartSearchAssist = runBlocking { fetchSmartSearchAssist(keywords, cid, clv) }

        // The map is still empty here, so personal suggestions are added without a duplicate
        // check; plain let is used because the converter itself accepts a null list and returns
        // null.
        smartSearchAssist.data?.smartSearchAssist?.suggestions
            .let { convertToSuggestionItems(conditionData, it, MNCSuggestionType.Personal) }
            ?.also { popularKeywordSuggestions.putAll(it.toMap()) }

        // Only custom items whose display text is not already a key are kept, so a personal
        // suggestion wins over a custom item with the same text.
        val customPopularKeywords = MNCSearchSuggestionDataManager.customSources
            ?.getSuggestionData(keyword, conditionData)
            .let(::convertCustomToSuggestionItems)
            ?.filter { isKeyNotExisted(popularKeywordSuggestions, it) }
        popularKeywordSuggestions.putAll(customPopularKeywords.orEmpty().toMap())

        // At most three promotions are converted, and each one is dropped if its text is already a
        // key.
        smartSearchAssist.data?.smartSearchAssist?.promotions
            ?.take(MAX_PROMOTION_SIZE)
            .let(::convertPromotionToSuggestionItems)
            ?.filter { isKeyNotExisted(popularKeywordSuggestions, it) }
            ?.also { popularKeywordSuggestions.putAll(it.toMap()) }

        // Up to twelve hot keywords are added with the default PopularKeyword type, again skipping
        // texts already present.
        smartSearchAssist.data?.smartSearchAssist?.hotKeywords
            ?.take(MAX_HOT_KEYWORDS_SIZE)
            ?.let { convertToSuggestionItems(it, conditionData) }
            ?.filter { isKeyNotExisted(popularKeywordSuggestions, it) }
            ?.also { popularKeywordSuggestions.putAll(it.toMap()) }

        val result = mutableListOf<MNCSuggestionItemData>()
        if (popularKeywordSuggestions.isNotEmpty()) {
            result.add(wrapPopularKeywordData(popularKeywordSuggestions))
        }
        return result
    }

    /**
     * Returns the category id, its level and whether a valid category or seller was found; the id
     * falls back to "0" when nothing usable is set.
     */
    private fun getCategoryIdLevel(conditionData: MNCConditionData): Triple<String?, Int?, Boolean> {
        var cid: String? = null
        var clv: Int? = null
        var hasValidCid = false

        if (conditionData is MNCSearchConditionData) {
            conditionData.category
                ?.takeIf { it.isValidCategory() }
                ?.let { category ->
                    cid = category.id
                    clv = category.level
                    hasValidCid = true
                }

            // If there is a vc (Store ID) specified, use vc as cid (Note: this is vc and not cid transferred)
            if (conditionData.isInStoreOrSeller() && property == MNCAppProperty.Sas) {
                // The seller's id and level replace any category values set above, and this
                // happens only under the Sas app property.
                conditionData.seller?.let {
                    cid = it.id
                    clv = it.level
                    hasValidCid = true
                }
            }
        }

        // 有効な CID がない場合は "0" を使う
        val cidResult = if (cid.isNullOrEmpty()) "0" else cid
        // For example, a condition with no valid category and no seller gives ("0", null, false).
        return Triple(cidResult, clv, hasValidCid)
    }

    /**
     * A first list of six entries gives its top four. A first list of three and a second list of
     * five give two from each. An empty first list gives null, even when the second list has
     * items.
     */
    private fun convertToSuggestionItems(
        conditionData: MNCConditionData,
        suggestions: List<List<String>>?,
        suggestionType: MNCSuggestionType = MNCSuggestionType.PopularKeyword
    ): List<Pair<String, MNCSuggestionItemData>>? {
        if (suggestions.isNullOrEmpty() || suggestions[0].isEmpty()) {
            return null
        }

        // MAX_ASSISTの4個分が上から取る
        return if (suggestions[0].size >= MAX_ASSIST_SIZE) {
            convertToSuggestionItems(suggestions[0].take(MAX_ASSIST_SIZE), conditionData, suggestionType)
        } else {
            // 取れない場合は、1番目と2番目のリストからそれぞれ上位2個分を取る
            val result = mutableListOf<Pair<String, MNCSuggestionItemData>>()
            suggestions.getOrNull(0)
                ?.take(DEFAULT_SUGGESTION_COUNT)
                ?.let { convertToSuggestionItems(it, conditionData, suggestionType) }
                ?.let { result.addAll(it) }

            suggestions.getOrNull(1)
                ?.take(DEFAULT_SUGGESTION_COUNT)
                ?.let { convertToSuggestionItems(it, conditionData, suggestionType) }
                ?.let { result.addAll(it) }
            result
        }
    }

    // caller is @WorkerThread
    private suspend fun fetchSmartSearchAssist(
        keywords: String,
        cid: String? = null,
        clv: Int? = null
    ): MNCSmartSearchAssistResult = suspendCancellableCoroutine { cont ->
        val retrofitRequestId = MonocleApiClient.getSmartSearchAssist(
            keywords,
            cid,
            clv,
            object : ResponseListener<MNCSmartSearchAssistResult> {
                // The listener is the only path that resumes the coroutine, so the request must
                // call exactly one of these methods.
                override fun onSuccess(result: MNCSmartSearchAssistResult) {
                    cont.resumeWith(Result.success(result))
                }

                override fun onFailure(statusCode: Int, msg: String?) {
                    // The status code and message are dropped; every failure becomes the same
                    // exception.
                    cont.resumeWith(Result.failure(IllegalStateException("result is null")))
                }
            }
        )
        // Registered after the request is issued, so that cancelling the coroutine can cancel that
        // request by its id.
        cont.invokeOnCancellation { MonocleApiClient.cancelRequest(retrofitRequestId) }
    }

    /**
     * Each keyword gets its own search condition carrying the caller's category, and also the
     * seller under Sas, so tapping it keeps the current scope.
     */
    private fun convertToSuggestionItems(
        keywords: List<String>,
        conditionData: MNCConditionData,
        suggestionType: MNCSuggestionType = MNCSuggestionType.PopularKeyword
    ): List<Pair<String, MNCSuggestionItemData>> {
        return keywords.map { popularKeyword ->
            val newConditionData = MNCSearchConditionData(popularKeyword).also {
                if (conditionData is MNCSearchConditionData) {
                    it.category = conditionData.category
                    if (conditionData.isInStoreOrSeller() && property == MNCAppProperty.Sas) {
                        it.seller = conditionData.seller
                    }
                }
            }
            popularKeyword to MNCSuggestionItemData.buildSuggestionItemData {
                type = suggestionType
                displayPrimaryText = popularKeyword
                actionData = newConditionData
            }
        }
    }

    /**
     * The original custom item is kept as the action data, and its display text becomes the map
     * key.
     */
    private fun convertCustomToSuggestionItems(
        promotions: List<MNCSuggestionItemData>?
    ): List<Pair<String, MNCSuggestionItemData>>? {
        return promotions?.let { list ->
            list.map {
                val displayText = it.displayPrimaryText
                displayText to MNCSuggestionItemData.buildSuggestionItemData {
                    type = MNCSuggestionType.Custom
                    displayPrimaryText = displayText
                    actionData = it
                    style = MNCSuggestionStyle.PopularPrimaryButton
                }
            }
        }
    }

    private fun convertPromotionToSuggestionItems(
        promotions: List<MNCSmartSearchAssistPromotion>?
    ): List<Pair<String, MNCSuggestionItemData>>? {
        // A promotion with null text is keyed by an empty string, so several such promotions
        // collapse into one entry.
        return promotions?.map {
            val displayText = it.text.orEmpty()
            displayText to MNCSuggestionItemData.buildSuggestionItemData {
                type = MNCSuggestionType.Custom
                displayPrimaryText = displayText
                actionData = it
                style = MNCSuggestionStyle.PopularPrimaryButton
            }
        }
    }

    /**
     * Compares display text only, so two different items with the same text count as duplicates.
     */
    private fun isKeyNotExisted(result: LinkedHashMap<String, Any>, it: Pair<String, MNCSuggestionItemData>) =
        !result.containsKey(it.first)

    /**
     * The display text is the enum's string form; the merged map is carried as the action data for
     * the view to unpack.
     */
    private fun wrapPopularKeywordData(popularKeywordMap: LinkedHashMap<String, Any>): MNCSuggestionItemData =
        MNCSuggestionItemData.buildSuggestionItemData {
            val popularKeywordType = MNCSuggestionType.PopularKeyword
            type = popularKeywordType
            displayPrimaryText = popularKeywordType.toString()
            actionData = popularKeywordMap // Suggestion に wrap する
        }

    /**
     * Read from the environment on every access rather than cached.
     */
    private val property: MNCAppProperty
        get() = MonocleEnvironment.appProperty
}
