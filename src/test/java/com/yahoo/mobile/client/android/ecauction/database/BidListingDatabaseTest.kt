/*
 * Each test instance opens its own in-memory BidListingDatabase, with main-thread queries allowed
 * so DAO calls can run directly inside runBlocking, and closes it afterwards. The entity helper
 * builds rows that differ only by listing id, response index and status. This lets the ordering
 * and the update rule be seen in isolation.
 */
package com.yahoo.mobile.client.android.ecauction.database

import androidx.paging.PagingSource
import androidx.room.Room
import androidx.room.withTransaction
import com.yahoo.mobile.client.android.ecauction.database.entity.BidListingEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The my-auction bid list's store: rows page in the order the mediator numbered them, appends
 * continue that numbering, and a listing's live values are updated only while it has no final
 * status.
 */
@RunWith(RobolectricTestRunner::class)
class BidListingDatabaseTest {

    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BidListingDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = database.close()

    /**
     * The default status is an empty BidListingStatus, which the update test treats as not final;
     * the second test passes a status with code 2 for a finished listing.
     */
    private fun entity(listingId: String, index: Int, status: BidListingEntity.BidListingStatus? = BidListingEntity.BidListingStatus()) =
        BidListingEntity(0, listingId, "title $listingId", 100L, 1, 10.0, null, 1, 10.0,
            BidListingEntity.Seller("seller", "Seller"), null, null, status).apply { indexInResponse = index }

    @Test
    fun rowsPageInResponseOrderAndAppendsContinueTheIndex() = runBlocking {
        val dao = database.bidListings
        // On an empty table the next index is 0.
        assertEquals(0, dao.getNextIndex())
        database.withTransaction {
            // The rows are inserted as b then a, so the page order must come from indexInResponse
            // and not from the insert order; afterwards the next index is 2, one past the highest.
            dao.insertAll(listOf(entity("b", 1), entity("a", 0)))
        }
        assertEquals(2, dao.getNextIndex())

        // A refresh with no key and a load size of 10 returns every row in one page.
        val page = dao.pagingSourceByBidType()
            .load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("a", "b"), page.data.map { it.bidListingId })
        assertEquals("Seller", page.data[0].seller?.screenName)
        assertNull(page.data[0].highestBidder)

        // Emptying the table resets the next index to 0.
        dao.deleteAll()
        assertEquals(0, dao.getNextIndex())
    }

    @Test
    fun onlyListingsWithoutAFinalStatusAreUpdated() = runBlocking {
        val dao = database.getBidListings()
        dao.insertAll(listOf(entity("open", 0), entity("won", 1, BidListingEntity.BidListingStatus(2, "won"))))
        for (id in listOf("open", "won")) {
            // Both rows are offered the same new values. Only "open" takes them, so its totalBids
            // goes from 1 to 5, while "won" keeps 1 and its status code 2.
            dao.update(id, 200L, 5, 50.0, 40.0, "e1", "top", 9, null, null, null, -1, null, null, null)
        }

        val rows = (dao.pagingSourceByBidType()
            .load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page).data
        assertEquals(5, rows[0].totalBids)
        assertEquals("top", rows[0].highestBidder?.nickname)
        assertEquals(1, rows[1].totalBids)
        assertEquals(2, rows[1].status?.code)
    }
}
