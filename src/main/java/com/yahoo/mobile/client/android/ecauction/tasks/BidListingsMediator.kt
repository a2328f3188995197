/*
 * Acts as a Paging RemoteMediator that pulls bid listings of one type from a repository into a
 * Room table page by page. A REFRESH builds a new repository, resets the offset and clears the
 * table. An APPEND asks for the next page at the running offset, and a PREPEND ends at once. Each
 * page is written in one transaction, with indexInResponse continuing the stored order, and
 * updateBidListing rewrites one stored row's changing fields.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.LoadType.APPEND
import androidx.paging.LoadType.PREPEND
import androidx.paging.LoadType.REFRESH
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.database.BidListingDatabase
import com.yahoo.mobile.client.android.ecauction.database.dao.BidListingDao
import com.yahoo.mobile.client.android.ecauction.database.entity.BidListingEntity
import com.yahoo.mobile.client.android.ecauction.models.repositories.BidListingsRepository
import com.yahoo.mobile.client.android.ecauction.util.extension.toBidListingEntity

@ExperimentalPagingApi
class BidListingsMediator(
    private val type: ECConstants.BidListingType,
    private val database: BidListingDatabase,
    private val totalCountUpdatedCallback: (Int) -> Unit
) : RemoteMediator<Int, BidListingEntity>() {

    val bidListingDao: BidListingDao = database.bidListings

    /**
     * It is set only on REFRESH, so a REFRESH must run first; an APPEND before that throws, and
     * load turns the throw into an Error.
     */
    private lateinit var bidListingsRepository: BidListingsRepository

    /**
     * This is the offset for the next request. It advances by the size requested, not by the
     * number of items returned.
     */
    private var offset = 0

    /**
     * Helper function to check if any more data needed to be fetched.
     */
    private fun hasNoMoreData(): Boolean {
        // For example, with a total of 75 and an offset of 80 after the pages 0..60 and 60..80,
        // the end is reached.
        return offset >= bidListingsRepository.totalBidListingsCount
    }

    override suspend fun load(loadType: LoadType, state: PagingState<Int, BidListingEntity>): MediatorResult {
        if (loadType == REFRESH) {
            bidListingsRepository = BidListingsRepository(type)
            offset = 0
        }

        return try {
            // The loadKey is an integer representing the pagination offset
            val currentOffset: Int = when (loadType) {
                REFRESH -> 0
                PREPEND -> {
                    return MediatorResult.Success(endOfPaginationReached = true)
                }
                APPEND -> offset
            }

            // The initial load size is used only for the first page at offset 0. With an
            // initialLoadSize of 60 and a pageSize of 20, the offsets run 0, 60, 80.
            val pageSize = if (currentOffset != 0) {
                state.config.pageSize
            } else {
                state.config.initialLoadSize
            }
            val items = bidListingsRepository.getBidListingItems(currentOffset, pageSize, totalCountUpdatedCallback)
            database.withTransaction {
                // clear all stored bid listings
                if (loadType == REFRESH) {
                    bidListingDao.deleteAll()
                }
                // Items are numbered from nextIndex so that order is kept across pages. With a
                // nextIndex of 60, a page's items get 60, 61 and so on.
                val nextIndex = bidListingDao.getNextIndex()

                val entities = items.mapIndexed { index, it ->
                    it.toBidListingEntity().apply {
                        indexInResponse = nextIndex + index
                    }
                }

                bidListingDao.insertAll(entities)
            }
            // This runs only after the fetch and write succeed. On a throw, the offset is
            // unchanged, so a retry asks for the same page.
            offset += pageSize
            MediatorResult.Success(endOfPaginationReached = hasNoMoreData())
        } catch (e: Throwable) {
            MediatorResult.Error(e)
        }
    }

    /**
     * Writes the entity's live fields to the row keyed by bidListingId. A missing status is stored
     * as code -1, and missing bidders or status give null fields.
     */
    fun updateBidListing(entity: BidListingEntity) {
        database.runInTransaction {
            with(entity) {
                database.bidListings.update(
                    bidListingId,
                    endTime,
                    totalBids,
                    currentPrice,
                    myLastBidPrice,
                    highestBidder?.ecid,
                    highestBidder?.nickname,
                    highestBidder?.rating,
                    wonBidder?.ecid,
                    wonBidder?.nickname,
                    wonBidder?.rating,
                    status?.code ?: -1,
                    status?.text,
                    status?.dueTs,
                    status?.orderId
                )
            }
        }
    }
}
