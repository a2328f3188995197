/*
 * Fetches search-assist suggestions for a keyword and returns them synchronously, by wrapping a
 * callback-based API request in a coroutine and blocking on it. getSuggestionData returns null for
 * a null or empty keyword. Otherwise it calls getSearchAssistWithCategory and passes the result to
 * SearchAssistConverter, which converts it as default or custom items depending on the condition
 * data's type. The helper resolves the space id and category levels from MonocleEnvironment, sends
 * the request, and resumes the coroutine from the listener callbacks.
 */
package com.yahoo.mobile.client.android.monocle.manager

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.defaultSpaceIdMap
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCDefaultSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.converter.SearchAssistConverter
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

import kotlinx.coroutines.runBlocking

import kotlin.coroutines.resume

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Manager class for retrieving SuggestionData
 */
internal class MNCSearchAssistSuggestionDataManager : MNCDefaultSuggestionDataSource() {
    companion object {
        @JvmField
        val SECTION_SEPARATOR = MNCSuggestionItemData.buildSuggestionItemData {
            type = MNCSuggestionType.Custom
            displayPrimaryText = ""
            actionData = ""
        }
    }

    override fun getSuggestionData(keyword: String?, conditionData: MNCConditionData): List<MNCSuggestionItemData>? {
        // runBlocking holds the calling thread until a callback resumes the coroutine, so a failed
        // request is thrown from this call as an IllegalStateException.
        return runBlocking {
            if (keyword.isNullOrEmpty().not()) {
                val appProperty = MonocleEnvironment.appProperty
                val converter = SearchAssistConverter(appProperty, SECTION_SEPARATOR)
                val suggestionItems = if (conditionData is MNCSearchConditionData) {
                    val defaultSuggestionResult = getSearchAssistWithCategory(keyword, conditionData)
                    converter.toDefaultSuggestionItems(keyword, conditionData, defaultSuggestionResult)
                } else {
                    // Other condition types still need search conditions for the request, so one
                    // is built from the keyword alone.
                    val defaultSuggestionResult =
                        getSearchAssistWithCategory(keyword, MNCSearchConditionData(keyword))
                    converter.toCustomSuggestionItems(keyword, conditionData, defaultSuggestionResult)
                }
                // Copies the converted items into a new ArrayList.
                arrayListOf<MNCSuggestionItemData>().apply {
                    addAll(suggestionItems)
                }
            } else {
                null
            }
        }
    }
}

private suspend fun getSearchAssistWithCategory(
    keyword: String?,
    conditionData: MNCSearchConditionData
): MNCSuggestionResult = suspendCancellableCoroutine { suspendCancellableCoroutine ->

    val spaceId = conditionData.spaceId
        ?: MonocleEnvironment.appProperty.defaultSpaceIdMap[MNCSpaceId.SearchListing].toString()

    // Priority of recommendedCategoryLevels
    // Config > AppProperty > null
    val requestText = keyword ?: conditionData.searchableKeyword
    // Config's value is used when it is non-null; otherwise appProperty's value is used.
    val recommendedCategoryLevels = MonocleEnvironment.config.recommendedCategoryLevels
        ?: MonocleEnvironment.appProperty.recommendedCategoryLevels
    // The returned uuid identifies this request so it can be cancelled later.
    val uuid = MonocleApiClient.getSearchAssistWithCategory(
        query = requestText,
        cid = conditionData.category?.id,
        levels = recommendedCategoryLevels,
        spaceId = spaceId,
        listener = object : ResponseListener<MNCSuggestionResult> {
            override fun onSuccess(result: MNCSuggestionResult) {
                suspendCancellableCoroutine.resume(result)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                // The status code and message are dropped, so every failure surfaces with the same
                // message.
                suspendCancellableCoroutine.resumeWithException(IllegalStateException("result is null"))
            }
        }
    )

    // If the coroutine is cancelled, the in-flight request is cancelled through its uuid.
    suspendCancellableCoroutine.invokeOnCancellation {
        MonocleApiClient.cancelRequest(uuid)
    }
}
