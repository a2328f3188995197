/*
 * Builds popular-keyword suggestions for partner price comparison. getSuggestionData blocks the
 * calling thread while fetchPriceComparePopularKeywords turns the callback-based API call into a
 * suspending one. It keeps the first keywords and maps each to a suggestion item that searches for
 * that keyword. It then wraps them all in one PopularKeyword item whose action data is the
 * keyword-to-item map. Because the fetch blocks, callers must not run it on the main thread.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.assist

import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCDefaultSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

class PartnerPopularKeywordsDataManager : MNCDefaultSuggestionDataSource() {

    companion object {
        private const val MAX_HOT_KEYWORDS_SIZE = 12
    }

    /**
     * Pairs each keyword with its item so the keyword can serve as the map key; each item's action
     * is a partner search for that same keyword.
     */
    private fun convertToSuggestionItems(
        keywords: List<String>,
        suggestionType: MNCSuggestionType = MNCSuggestionType.PopularKeyword
    ): List<Pair<String, MNCSuggestionItemData>> {
        return keywords.map {
            val conditionData = MNCPartnerSearchConditionData(it)
            it to MNCSuggestionItemData.buildSuggestionItemData {
                setType(suggestionType)
                setDisplayPrimaryText(it)
                setActionData(conditionData)
            }
        }
    }

    private fun isKeyNotExisted(result: LinkedHashMap<String, Any>, pair: Pair<String, MNCSuggestionItemData>): Boolean {
        return !result.containsKey(pair.first)
    }

    /**
     * The returned item holds the whole ordered map as its action data, and its primary text is
     * the type's string form, not a keyword.
     */
    private fun wrapPopularKeywordData(
        popularKeywordMap: LinkedHashMap<String, Any>
    ): MNCSuggestionItemData {
        return MNCSuggestionItemData.buildSuggestionItemData {
            val type = MNCSuggestionType.PopularKeyword
            setType(type)
            setDisplayPrimaryText(type.toString())
            setActionData(popularKeywordMap)
        }
    }

    /**
     * Any failure response, whatever its status code, resumes with an IllegalStateException, so
     * getSuggestionData throws on failure.
     */
    internal suspend fun fetchPriceComparePopularKeywords(): List<String> {
        return suspendCancellableCoroutine { continuation ->
            val retrofitRequestId =
                MonocleApiClient.getPriceComparePopularKeywords(object : ResponseListener<List<String>> {
                    override fun onFailure(statusCode: Int, msg: String?) {
                        continuation.resumeWithException(IllegalStateException("result is null"))
                    }

                    override fun onSuccess(result: List<String>) {
                        continuation.resume(result)
                    }
                })
            // If the waiting coroutine is cancelled, the pending API request is cancelled by its
            // id.
            continuation.invokeOnCancellation {
                MonocleApiClient.cancelRequest(retrofitRequestId)
            }
        }
    }

    override fun getSuggestionData(
        keyword: String?,
        conditionData: MNCConditionData
    ): MutableList<MNCSuggestionItemData>? {
        val objectMap = LinkedHashMap<String, Any>()

        // Blocks until the fetch resumes or throws. For example, 15 returned keywords are cut to
        // the first 12.
        val partnerHotKeywords = runBlocking {
            val keywords = fetchPriceComparePopularKeywords()
            keywords.take(MAX_HOT_KEYWORDS_SIZE)
        }.let {
            convertToSuggestionItems(it)
        }
        // toMap keeps one entry per keyword. For a repeated keyword, the later item is kept at the
        // position of the first one.
        partnerHotKeywords.filter {
            isKeyNotExisted(objectMap, it)
        }.toMap()
        .let {
            objectMap.putAll(it)
        }

        val resultList = mutableListOf<MNCSuggestionItemData>()
        // An empty keyword list yields an empty list rather than a wrapper with an empty map.
        if (objectMap.isNotEmpty()) {
            wrapPopularKeywordData(objectMap)
                .apply { resultList.add(this) }
        }
        return resultList
    }
}
