/*
 * Holds the search screen's state: keyword events, assist items (quick-search chips followed by
 * stored history), the search bar's display mode and text, and a stack of result records for back
 * navigation. updateKeywordEvent publishes a keyword and, when it leads to the results page, saves
 * it through addHistory to the current user's history table, which loadAssistItems later reads
 * back. Quick items come from searchConfigMap, and replaceDefaultSearchConfig can override that
 * map per entry before items are loaded. LiveData is set through value, so the public update
 * methods must run on the main thread.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.SearchConfig
import com.yahoo.mobile.client.android.tripledots.config.toSearchQuickType
import com.yahoo.mobile.client.android.tripledots.database.DatabaseRegistry
import com.yahoo.mobile.client.android.tripledots.database.dao.SearchHistoryDao
import com.yahoo.mobile.client.android.tripledots.database.entity.SearchHistoryEntity
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.model.SearchResultRecord
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.ui.SearchBarView
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.utils.now
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {

    companion object {
        private const val TAG = "SearchViewModel"
    }

    /**
     * Lazy, so the database is only reached the first time history is read or written.
     */
    private val searchHistoryDao: SearchHistoryDao by lazy { DatabaseRegistry.database.searchHistoryDao() }
    private val _keywordEvent = MutableLiveData<UpdateKeywordEvent>()
    val keywordEvent: LiveData<UpdateKeywordEvent> = _keywordEvent

    private val _searchAssistItems = MutableLiveData<List<SearchAssistItem>>()
    val searchAssistItems: LiveData<List<SearchAssistItem>> = _searchAssistItems

    private val _searchBarDisplayMode = MutableLiveData<SearchBarView.DisplayMode>()
    val searchBarDisplayMode: LiveData<SearchBarView.DisplayMode> = _searchBarDisplayMode

    var searchBarText: String = ""
        private set

    var searchBarBackPressedDispatcher: OnBackPressedDispatcher? = null

    // A push down stack of records used to navigate back through search results.
    private val searchResultBackRecord = ArrayDeque<SearchResultRecord>()
    /**
     * Defaults for the two search entries, which share a placeholder but differ in message types;
     * an entry with no config here gets no quick items.
     */
    private var searchConfigMap = mutableMapOf<SearchEntry, SearchConfig>(
        SearchEntry.Channel to SearchConfig(
            entry = SearchEntry.Channel,
            placeholder = string(R.string.tds_channel_list_search_hint),
            messageTypes = SearchConfig.channelDefaultTypeList
        ),
        SearchEntry.ChannelList to SearchConfig(
            entry = SearchEntry.ChannelList,
            placeholder = string(R.string.tds_channel_list_search_hint),
            messageTypes = SearchConfig.channelListDefaultTypeList
        )
    )

    /**
     * navigateToResultPage is true when the keyword was submitted, and only then is the keyword
     * also saved to history.
     */
    data class UpdateKeywordEvent(val keyword: String, val navigateToResultPage: Boolean)

    private fun addHistory(keyword: String) {
        // Empty keywords are never stored, and a signed-out user with no registerId stores
        // nothing.
        if (keyword.isEmpty()) {
            return
        }
        val registerId = TDSEnvironment.getCurrentUserProfile()?.registerId ?: return
        // The id comes from the keyword text alone, so repeating a keyword produces the same id.
        val id = keyword.hashCode()

        viewModelScope.launch {
            // A failed insert is only logged, so a history write error never reaches the caller or
            // cancels the scope.
            runCatching {
                val history = SearchHistoryEntity(id, registerId, keyword, now())
                searchHistoryDao.insertHistory(history)
            }.onFailure {
                TDSLog.e(TAG, it.getStackTraceString())
            }
        }
    }

    private fun createQuickItems(searchEntry: SearchEntry): List<SearchAssistItem.Quick.QuickItem> {
        // A missing config for the entry falls through to an empty list instead of failing.
        return searchConfigMap[searchEntry]?.messageTypes?.toSearchQuickType() ?: emptyList()
    }

    fun popSearchResultRecord(): SearchResultRecord? {
        // Returns null once the stack is empty, rather than throwing.
        return searchResultBackRecord.removeLastOrNull()
    }

    // Records are pushed to the end of the deque, so popping returns the most recent one.
    fun pushSearchResultRecord(record: SearchResultRecord) {
        searchResultBackRecord.add(record)
    }

    fun replaceDefaultSearchConfig(searchConfig: SearchConfig) {
        // Keyed by the config's own entry, so it replaces that entry's default and only affects
        // later loadAssistItems calls.
        searchConfigMap[searchConfig.entry] = searchConfig
    }

    fun loadAssistItems(enableQuickSearch: Boolean, searchEntry: SearchEntry) {
        // With no signed-in user nothing is published, so observers keep whatever list they had
        // before.
        val registerId = TDSEnvironment.getCurrentUserProfile()?.registerId ?: return

        val items = mutableListOf<SearchAssistItem>()

        // The quick section is added before the coroutine starts, so it always comes ahead of the
        // history section.
        if (enableQuickSearch) {
            items += SearchAssistItem.SectionHeader(string(R.string.tds_search_section_quick))
            items += SearchAssistItem.Quick(createQuickItems(searchEntry))
        }

        viewModelScope.launch {
            try {
                // A null result from the DAO becomes an empty list, and no history header is added
                // when there are no entries.
                val histories = searchHistoryDao.getHistoryList(registerId)
                    ?.map { SearchAssistItem.History(it.keyword) }
                    .orEmpty()
                if (histories.isNotEmpty()) {
                    items += SearchAssistItem.SectionHeader(string(R.string.tds_search_section_history))
                    items.addAll(histories)
                }
            } catch (throwable: Throwable) {
                // Errors are only printed, so the published list still holds any quick section
                // built above.
                throwable.printStackTrace()
            } finally {
                // Always publish the collected items so the view updates even when an error occurs.
                _searchAssistItems.value = items
            }
        }
    }

    // Publishes the keyword and saves it to the history when navigating to the result page.
    fun updateKeywordEvent(keyword: String, navigateToResultPage: Boolean = false) {
        // The event is published before the history write, which runs asynchronously and may
        // finish later.
        _keywordEvent.value = UpdateKeywordEvent(keyword, navigateToResultPage)
        if (navigateToResultPage) {
            addHistory(keyword)
        }
    }

    fun updateSearchBarDisplayMode(mode: SearchBarView.DisplayMode) {
        _searchBarDisplayMode.value = mode
    }

    /**
     * A plain field rather than LiveData, so changing it notifies no observer.
     */
    fun updateSearchBarText(text: String) {
        searchBarText = text
    }
}
