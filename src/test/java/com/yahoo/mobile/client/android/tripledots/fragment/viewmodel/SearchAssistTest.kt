/*
 * Checks that SearchViewModel records a keyword only when the search navigates to the result page,
 * and lists it after the quick-search section. Because recording may finish later, the test
 * reloads the suggestions on every pass until a History item appears or twenty seconds pass.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.os.Looper
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.model.TDSEntity
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import java.lang.ref.WeakReference
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The chat search page's suggestions: the quick types, then the keywords the user searched for before. */
@RunWith(RobolectricTestRunner::class)
class SearchAssistTest {

    @Test
    fun aKeywordSearchedForComesBackUnderHistoryAfterTheQuickTypes() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        PropertyRegistry.updateConfigProvider(ConfigProvider.get(TDSEnvironment.Country.TW, TDSEnvironment.Property.AUCTION))
        TDSEnvironment.setCurrentUserProfile(TDSUserProfile("cookie", TDSEntity("searcher", "token")))
        val viewModel = SearchViewModel()

        // With navigateToResultPage false this keyword must not be recorded; the final assertion
        // finds only one History item, and it is handbag.
        viewModel.updateKeywordEvent("typed", navigateToResultPage = false)
        viewModel.updateKeywordEvent("handbag", navigateToResultPage = true)
        var items: List<SearchAssistItem> = emptyList()
        val end = System.currentTimeMillis() + 20_000
        while (items.none { it is SearchAssistItem.History }) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Reloading on each pass lets the test see the history once it has been saved.
            viewModel.loadAssistItems(enableQuickSearch = true, searchEntry = SearchEntry.Channel)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            items = viewModel.searchAssistItems.value.orEmpty()
        }

        // Pins the whole layout: a header, exactly one Quick item, a second header, then exactly
        // one History item.
        assertEquals(listOf("SectionHeader", "Quick", "SectionHeader", "History"), items.map { it::class.simpleName })
        assertEquals(SearchAssistItem.History("handbag"), items.last())
    }
}
