package com.yahoo.mobile.client.android.monocle.manager

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.setupMissingFields
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MNCSearchHistorySuggestionDataManagerTest {

    @After
    fun tearDown() = MonocleEnvironment.setAppProperty(MNCAppProperty.Yahoo) // the default property

    // a host that keeps search history, as the storefront applications set up monocle
    private fun setUpHistory(): MNCSearchHistorySuggestionDataManager {
        MonocleEnvironment.setup(MonocleEnvironment.Params().apply {
            context = RuntimeEnvironment.getApplication()
            appProperty = MNCAppProperty.Auction
            searchSuggestionDelegate = object : MonocleEnvironment.IMNCSearchSuggestionDelegate {
                override val isSearchHistoryEnabled = true
            }
        }.setupMissingFields())
        return MNCSearchHistorySuggestionDataManager.getInstance().apply { clearSearchHistory() }
    }

    @Test
    fun newestSearchesComeFirstOnceEachAndTheOldestLeaveAtTheLimit() {
        val history = setUpHistory()

        (1..6).forEach { history.addSearchHistory("k$it") }
        history.addSearchHistory(" k3 ")
        history.clearLocalCache() // read back from what was stored

        // Auction keeps 5: k1 left when k6 came, and k3 moved to the front without evicting k2
        val shown = history.getSuggestionData(null, MNCSearchConditionData())!!.map { it.displayPrimaryText }
        assertEquals(listOf("k3", "k6", "k5", "k4", "k2"), shown)
    }

    @Test
    fun searchesAfterAClearedHistoryOutlastTheNextScreenStart() {
        val history = setUpHistory()
        history.addSearchHistory("kettle")

        // the property switcher sets the property again whenever an auction screen starts
        MonocleEnvironment.setAppProperty(MNCAppProperty.Auction)

        val shown = history.getSuggestionData(null, MNCSearchConditionData())!!.map { it.displayPrimaryText }
        assertEquals(listOf("kettle"), shown)
    }
}
