/*
 * Builds one list of search suggestions from several sources and hands it to a listener.
 * `fetchSuggestions` marks `isLoading` and launches a coroutine on the main scope. The loading
 * runs on the IO dispatcher, and the result goes back to the listener on the main thread. A shared
 * `job` and `isLoading` track the single request in flight, and a new fetch cancels the one still
 * loading. With a keyword, search-assist items are merged with up to three custom items and an
 * optional price-comparison entry; without one, history items are followed by popular keywords.
 */
package com.yahoo.mobile.client.android.monocle.manager

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * The data manager for search assist functionality.
 */
object MNCSearchSuggestionDataManager {

    private val historyDataSource = MNCSearchHistorySuggestionDataManager
    private val popularKeywordDataSource = MNCPopularKeywordsDataManager()
    private val searchAssistDataSource = MNCSearchAssistSuggestionDataManager()

    /**
     * Runs on the main dispatcher, and its handler prints any exception a launched coroutine
     * doesn't catch, so it isn't rethrown.
     */
    private val scope = MainScope() + CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }
    /**
     * Holds only the most recently launched fetch, which is the one that `cancel()` stops.
     */
    private var job: Job? = null

    /**
     * Written with `value`, which LiveData only allows on the main thread, so `fetchSuggestions`
     * and `cancel` must be called there.
     */
    private val isLoading = MutableLiveData<Boolean>()

    init {
        // In functional tests, this registers `isLoading` as a busy resource, with `true` as the
        // busy state, under `TAG`.
        if (MNCConfigManager.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isLoading").busyOn(isLoading, true)
            }
        }
    }

    @Deprecated(
        "If you're using Kotlin, access the object class directly",
        ReplaceWith("this")
    )
    @JvmStatic
    fun getInstance(): MNCSearchSuggestionDataManager {
        return this
    }

    fun cancel() {
        job?.cancel()
        // Clears the flag at once rather than waiting for the cancelled coroutine to reach its
        // catch block.
        isLoading.value = false
    }

    fun fetchSuggestions(
        keyword: String?,
        conditionData: MNCConditionData,
        listener: OnDataReadyListener
    ) {
        // An earlier fetch is cancelled only while it is still marked as loading; a finished job
        // needs no cancel.
        if (isLoading.value == true) {
            cancel()
        }
        isLoading.value = true
        // Launched on the main scope, so the listener call and the flag updates run on the main
        // thread; only the loading moves to IO.
        job = scope.launch {
            try {
                val suggestionItems = withContext(Dispatchers.IO) {
                    if (keyword.isNullOrEmpty()) {
                        parallelLoadSuggestionItemsWithoutKeyword(conditionData)
                    } else {
                        parallelLoadSuggestionItems(keyword, conditionData)
                    }
                }
                listener.onDataReady(keyword, suggestionItems)
                isLoading.value = false
            } catch (e: Throwable) {
                e.printStackTrace()
                // A cancelled job leaves the flag alone. Either `cancel()` already cleared it, or
                // a newer fetch has set it to true, and clearing it here would mark that newer
                // fetch as done.
                if (e is CancellationException) {
                    // Not reset the state if cancelled.
                } else {
                    isLoading.value = false
                }
            }
        }
    }

    private val property: MNCAppProperty
        get() = MonocleEnvironment.appProperty

    private suspend fun parallelLoadSuggestionItems(
        keyword: String,
        conditionData: MNCConditionData
    ) = coroutineScope {
        val assistDataDeferred = async {
            loadAssistItems(keyword, conditionData)
        }
        val customSourcesDataDeferred = async {
            // At most three custom-source items are kept.
            loadCustomItems(keyword, conditionData).take(3)
        }
        mutableListOf<MNCSuggestionItemData>().apply {
            val assistData = assistDataDeferred.await().toMutableList()
            // This is the separator's position, or 0 when there is none (`indexOf` gives -1).
            // Example: assist items [A, B, SEP, C] give divIndex 2, and custom items [X, Y] then
            // make [A, B, X, Y, C].
            val divIndex = max(0, assistData.indexOf(MNCSearchAssistSuggestionDataManager.SECTION_SEPARATOR))
            // Removes only the first separator, after its position has been taken.
            assistData.remove(MNCSearchAssistSuggestionDataManager.SECTION_SEPARATOR)
            addAll(assistData)
            addAll(divIndex, customSourcesDataDeferred.await())

            //add price comparison entry
            if (MNCConfigManager.isEnablePriceComparison) {
                val partnerSearchConditionData = MNCPartnerSearchConditionData().apply {
                    this.keyword = keyword
                }
                val priceComparisonEntry = MNCSuggestionItemData(
                    MNCSuggestionType.PriceCompare,
                    keyword,
                    string(R.string.ymnc_search_assist_price_compare),
                    actionData = partnerSearchConditionData,
                    tag = null,
                    style = MNCSuggestionStyle.NewFeature
                )
                // Inserted at the same index after the custom items, so the price entry comes
                // before them: [A, B, P, X, Y, C].
                addAll(divIndex, listOf(priceComparisonEntry))
            }
        }
    }

    private suspend fun parallelLoadSuggestionItemsWithoutKeyword(
        conditionData: MNCConditionData
    ) = coroutineScope {
        val historyDataDeferred = async {
            loadHistoryItems(conditionData)
        }
        val popularKeywordsDeferred = async {
            loadPopularKeywords(conditionData)
        }
        mutableListOf<MNCSuggestionItemData>().apply {
            // History items always come before popular keywords, whichever source finishes first.
            addAll(historyDataDeferred.await())
            addAll(popularKeywordsDeferred.await())
        }
    }

    private fun loadAssistItems(
        keyword: String?,
        conditionData: MNCConditionData
    ): List<MNCSuggestionItemData> {
        // A null result from the data source becomes an empty list, so the merge never sees null.
        return searchAssistDataSource.getSuggestionData(keyword, conditionData) ?: listOf()
    }

    private fun loadCustomItems(
        keyword: String?,
        conditionData: MNCConditionData
    ): List<MNCSuggestionItemData> {
        // When no custom source is set, this yields an empty list, and nothing is inserted at the
        // separator.
        return customSources?.getSuggestionData(keyword, conditionData) ?: listOf()
    }

    private fun loadHistoryItems(conditionData: MNCConditionData): List<MNCSuggestionItemData> {
        return historyDataSource.getSuggestionData(null, conditionData) ?: listOf()
    }

    private fun loadPopularKeywords(conditionData: MNCConditionData): List<MNCSuggestionItemData> {
        // Popular keywords load only for search conditions with no seller, or with a seller when
        // the app property is Sas; every other condition yields nothing.
        if (conditionData is MNCSearchConditionData &&
            (!conditionData.hasSeller || property == MNCAppProperty.Sas)
        ) {
            return popularKeywordDataSource.getSuggestionData(null, conditionData) ?: listOf()
        }
        return emptyList()
    }

    // threadsafe is not guaranteed
    internal var customSources: MNCSuggestionDataSource? = null

    /**
     * Set custom suggestion provider. This will replace the existing source if any.
     */
    fun addDataSources(source: MNCSuggestionDataSource) {
        // There is a single slot, so a second call replaces the first source instead of adding to
        // it.
        customSources = source
    }

    /**
     * Remove the source data source. This method does nothing if the source dose not exists.
     */
    fun removeDataSources(source: MNCSuggestionDataSource) {
        // Clears the slot only when the given source equals the current one, so removing a
        // different source leaves the current one in place.
        if (customSources == source) {
            customSources = null
        }
    }

    /**
     * OnDataReadyListener is a listener class used to receive asynchronically loaded suggestion
     * items
     */
    interface OnDataReadyListener {
        /**
         * This method will be called when the data are ready.
         */
        fun onDataReady(keyword: String?, suggestionItems: List<MNCSuggestionItemData>)
    }

    /**
     * Used as the busy-resource configuration name in functional tests.
     */
    private const val TAG = "MNCSearchSuggestionDataManager"
}
