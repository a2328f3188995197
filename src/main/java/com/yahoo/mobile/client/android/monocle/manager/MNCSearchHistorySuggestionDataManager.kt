package com.yahoo.mobile.client.android.monocle.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCDefaultSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Responsible for manage search history data in Local Storage
 */
object MNCSearchHistorySuggestionDataManager  : MNCDefaultSuggestionDataSource() {

    /**
     * Newest first: insertItem adds at index 0 and evicts from the end. Reads iterate without
     * locking, while writers are synchronized.
     */
    private val historyItemCache = CopyOnWriteArrayList<HistoryItem>()

    private var isDataLoaded = false

    private fun getHistoryMaxSize() : Int = MonocleEnvironment.appProperty.searchHistoryMaxSize

    private fun deleteItem(keyword: String) {
        val itemPosition = getHistoryItemPosition(keyword)
        if (itemPosition >= 0) {
            historyItemCache.removeAt(itemPosition)
        }
    }

    private fun insertItem(keyword: String, type: MNCSuggestionType, actionDataCls: Class<*>?, actionData: Any?) {
        val itemPosition = getHistoryItemPosition(keyword)
        if (itemPosition >= 0) {
            historyItemCache.removeAt(itemPosition)
        }
        // Evicts one item only when full. A keyword that already exists was removed just above, so
        // re-adding it moves it to the front without evicting anything.
        if (historyItemCache.size >= getHistoryMaxSize()) {
            historyItemCache.removeAt(historyItemCache.lastIndex)
        }
        HistoryItem.Builder()
                .setType(type)
                .setKeyword(keyword)
                .setActionData(actionData, actionDataCls)
                .build().let {
                    // Index 0 is the newest entry. Lookups and distinctBy below rely on the first
                    // match being the most recent one.
                    historyItemCache.add(0, it)
                }
    }

    private fun saveHistoryToDisk() {
        // Serializes a snapshot, so later changes to the cache do not affect the written JSON.
        val historySuggestions = ArrayList<HistoryItem>().apply {
            this.addAll(historyItemCache)
        }
        val history = Gson().toJson(historySuggestions)
        PreferenceUtils.searchHistoryList = history
    }

    private fun loadHistoryFromDisk(): List<HistoryItem> {
        val historyList = try {
            val type: Type = object: TypeToken<List<HistoryItem>>() {}.type
            // A null result, meaning nothing is stored, becomes an empty list.
            Gson().fromJson<List<HistoryItem>>(PreferenceUtils.searchHistoryList, type)
                ?: emptyList()
        } catch (e: Throwable) {
            // Unreadable stored data is wiped so later loads do not fail on it again.
            PreferenceUtils.clearSearchHistory()
            emptyList<HistoryItem>()
        }
        return historyList
    }

    private fun loadHistoryToCache() {
        // Disk is read once until clearLocalCache resets the flag. An empty cache after loading
        // does not trigger a reread.
        if (!isDataLoaded) {
            val historyList = loadHistoryFromDisk()
            historyItemCache.apply {
                clear()
                if (historyList.isNotEmpty()) {
                    // A stored list longer than the max size is cut to its first
                    // getHistoryMaxSize() entries.
                    addAll(historyList.take(getHistoryMaxSize()))
                }
            }
            isDataLoaded = true
        }
    }

    /**
     * Returns search history from local storage
     *
     * @param count number of search history.
     */
    internal fun getSearchHistoryFromLocal(count: Int, type: MNCSuggestionType): List<HistoryItem>? {
        if (historyItemCache.isEmpty()) {
            loadHistoryToCache()
        }
        return historyItemCache.filter {
            it.type == type
        }.take(count)
    }

    /**
     * Returns search suggestion from local storage
     * @param keyword not be used in getSuggestionData()
     * @return Suggestion list
     */
    @Synchronized
    override fun getSuggestionData(
            keyword: String?,
            conditionData: MNCConditionData
    ): List<MNCSuggestionItemData>? {
        if (historyItemCache.isEmpty()) {
            loadHistoryToCache()
        }
        // Items missing a type or keyword are dropped.
        historyItemCache.mapNotNull { item ->
            val type = item.type
            val kw = item.keyword

            if (type != null && kw != null) {

                // Items without own action data search with a copy of the current conditions
                val clonedActionData = item.actionData ?: conditionData.clone().let { cond ->
                    cond.apply {
                        this.keyword = kw
                    }
                }

                MNCSuggestionItemData.buildSuggestionItemData {
                    this.setType(type)
                    this.setActionData(clonedActionData)
                    this.setDisplayPrimaryText(kw)
                }
            } else {
                null
            }
        }.distinctBy {
            it.displayPrimaryText
        }.let {
            return it
        }
    }

    /**
     * Adds search history to local storage
     *
     * @param keyword String of Search eyword.
     */
    fun addSearchHistory(keyword: String) {
        addSearchHistory(keyword, MNCSuggestionType.History, null, null)
    }

    /**
     * Adds search history to local storage
     *
     * @param keyword String of Search eyword.
     * @param type Search History Type.
     * @param actionDataCls Search History Action Data Class.
     * @param actionData Search History Action Data.
     */
    @Synchronized
    fun addSearchHistory(keyword: String, type: MNCSuggestionType, actionDataCls: Class<*>?, actionData: Any?) {
        // Empty is checked before trimming. Blank-after-trim is checked at 160, after the cache is
        // loaded.
        if (MonocleEnvironment.config.isEnableSearchHistory.not() || keyword.isEmpty()) return
        loadHistoryToCache()
        val trimmedKeyword = keyword.trim()
        if (trimmedKeyword.isBlank()) return

        // The trimmed keyword is stored, so later lookups must use the trimmed form to match.
        insertItem(keyword = trimmedKeyword, type = type, actionDataCls = actionDataCls, actionData = actionData)

        saveHistoryToDisk()
    }

    /**
     * Removes search history from local storage
     *
     * @param keyword String of Search Keyword.
     */
    @Synchronized
    fun removeSearchHistory(keyword: String) {
        loadHistoryToCache()
        // The keyword is matched as given: no trimming and no enabled check. The list is saved
        // even when nothing was removed.
        getHistoryItemPosition(keyword).let { position ->
            if (position != -1) {
                historyItemCache.removeAt(position)
            }
        }
        saveHistoryToDisk()
    }

    /**
     * Delete search history from local storage
     */
    @Synchronized
    fun clearSearchHistory() {
        loadHistoryToCache()
        historyItemCache.clear()
        // Clears the stored value instead of writing an empty list. isDataLoaded stays true, so
        // nothing is reloaded.
        PreferenceUtils.clearSearchHistory()
    }

    /**
     * delete search history in local storage
     *
     * @param keyword String of Search Term.
     */
    @Synchronized
    fun deleteSearchHistory(keyword: String) {
        if (MonocleEnvironment.config.isEnableSearchHistory.not() || keyword.isEmpty()) return
        loadHistoryToCache()
        keyword.trim().let {
            if (it.isBlank()) return
            deleteItem(it)
        }
        saveHistoryToDisk()
    }

    /**
     * return whether has search history or not
     *
     * @return true if has, and false if no
     */
    fun haveSearchHistory(): Boolean {
        loadHistoryToCache()
        return historyItemCache.isEmpty().not()
    }

    /**
     * return whether contain target search history or not
     *
     * @param keyword target search history
     * @return true if contain, and false if not
     */
    fun isContainSearchHistory(keyword: String) = getHistoryItemPosition(keyword) != -1

    /**
     * Clear SearchHistoryManager cache. Attention: This method will not clear search history in storage
     */
    @Synchronized
    fun clearLocalCache() {
        historyItemCache.clear()
        // The next access reloads from disk, because stored history is untouched.
        isDataLoaded = false
    }

    /**
     * Exact, case-sensitive match that ignores type. insertItem removes any earlier match, so
     * there is at most one item per keyword.
     */
    private fun getHistoryItemPosition(keyword: String?): Int {
        historyItemCache.forEachIndexed {
            index, historyItem ->
            if (historyItem?.keyword == keyword) {
                return index
            }
        }
        return -1
    }

    /**
     * Returns SearchHistoryManager singleton.
     */
    @JvmStatic
    @JvmName("getInstance")
    fun getInstance() = this
}
