/*
 * Drives the search history and web page meta DAOs of DatabaseRegistry's database through insert,
 * read, update and delete in one run, so each step sees the rows the earlier ones left.
 */
package com.yahoo.mobile.client.android.tripledots.database

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.database.entity.SearchHistoryEntity
import com.yahoo.mobile.client.android.tripledots.database.entity.WebPageMetaEntity
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The chat database: search history kept per user (10 newest) and cached web page meta data. */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryDatabaseTest {

    @Test
    fun historyKeepsTheTenNewestKeywordsOfEachUserAndPageMetaIsCachedById() = runBlocking {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        val history = DatabaseRegistry.database.searchHistoryDao()
        (1..12).forEach { history.insertHistory(SearchHistoryEntity(it, "a", "keyword$it", it * 1000L)) }
        // User b's row is older than all of a's, yet it survives, because the ten-row limit is
        // counted per user.
        history.insertHistory(SearchHistoryEntity(100, "b", "other", 1L))

        val kept = history.getHistoryList("a")
        // Twelve inserts for user a leave keyword12 down to keyword3, newest first, and ids 1 and
        // 2 are dropped.
        assertEquals((12 downTo 3).map { "keyword$it" }, kept.map { it.keyword })
        // The dropped row is gone from the table, not just left out of the list.
        assertNull(history.getHistory(1))
        assertEquals("other", history.getHistory(100)?.keyword)

        // Updating by id 100 replaces the keyword in place.
        history.updateHistory(SearchHistoryEntity(100, "b", "renamed", 2L))
        assertEquals(listOf("renamed"), history.getHistoryList("b").map { it.keyword })
        history.deleteByUserId("a")
        assertEquals(emptyList<SearchHistoryEntity>(), history.getHistoryList("a"))

        val meta = DatabaseRegistry.database.webPageMetaDao()
        meta.insertWebPageMeta(WebPageMetaEntity(7, url = "https://example.com", title = "Example"))
        assertEquals("Example", meta.getWebPageMeta(7)?.title)
        // deleteWebPageMeta takes no id and clears the cached entry.
        meta.deleteWebPageMeta()
        assertNull(meta.getWebPageMeta(7))
    }
}
