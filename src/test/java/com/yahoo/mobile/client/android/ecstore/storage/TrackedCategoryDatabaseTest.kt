/*
 * Builds an in-memory Room database and drives its tracked-category DAO with suspending calls
 * inside runBlocking, so each insert and query finishes before the next assertion runs. Rows are
 * keyed by user and category, and clearing one user leaves other users' rows in place.
 */
package com.yahoo.mobile.client.android.ecstore.storage

import androidx.room.Room
import com.yahoo.mobile.client.android.ecstore.models.TrackedCategory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The recent categories card reads a user's latest viewed categories, newest first; a category viewed
 * again replaces its row.
 */
@RunWith(RobolectricTestRunner::class)
class TrackedCategoryDatabaseTest {

    @Test
    fun recentCategoriesAreTheUsersLatestFirst() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TrackedCategoryDatabase::class.java).build()
        val dao = db.trackedCategoryDao()
        dao.insert(TrackedCategory("amy", "c1", "Shoes", 1, 100))
        dao.insert(TrackedCategory("amy", "c2", "Bags", 1, 200))
        dao.insert(TrackedCategory("bob", "c3", "Toys", 1, 300))
        // Re-inserting amy's c1 with count 2 and 300 replaces the row that had 100, so c1 (300)
        // now sorts ahead of c2 (200).
        dao.insert(TrackedCategory("amy", "c1", "Shoes", 2, 300))

        // The second argument caps the result: 3 yields both of amy's rows, 1 only the newest;
        // bob's row never appears for amy.
        assertEquals(listOf("c1", "c2"), dao.getRecentCategories("amy", 3).map { it.categoryId })
        assertEquals(listOf("c1"), dao.getRecentCategories("amy", 1).map { it.categoryId })
        assertEquals(2, dao.findById("amy", "c1")?.viewedCount)

        dao.clear("amy")
        assertNull(dao.findById("amy", "c2"))
        assertEquals(1, dao.getRecentCategories("bob", 3).size)
        // Closed at the end because the database is built by hand, outside any test rule.
        db.close()
    }
}
