/*
 * Pages the bids of one listing for the Paging library, pulling each page from
 * BidContentRepository by a running offset. Each successful load reports the current price and
 * auto-bid increment and the bidder ids on that page through the constructor callbacks. The
 * highest bidder ids are reported the same way, but only on the first page. The page key only
 * counts pages; the repository call uses offset and loadSize, and total decides when paging stops.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecauction.models.ECBid
import com.yahoo.mobile.client.android.ecauction.models.ECListingBidInfo
import com.yahoo.mobile.client.android.ecauction.models.repositories.BidContentRepository
import com.yahoo.mobile.client.share.logging.Log

class BidContentPagingSource(
    val listingId: String,
    private val bidContentRepository: BidContentRepository = BidContentRepository(),
    private val highestBidderIdsCallback: (highestBidderIds: HashSet<String>) -> Unit,
    private val onPriceChangedCallback: (currentPrice: Int?, autoBidIncrement: Int?) -> Unit,
    private val onBidderIdsCollectedCallback: (bidderIds: HashSet<String>) -> Unit

) : PagingSource<Int, ECBid>() {

    /**
     * Row position of the next request; it advances by loadSize after each successful page and is
     * never reset in this class.
     */
    private var offset = 0
    /**
     * Total bid count, written by the lambda handed to getBidInfo; it stays 0 until the repository
     * reports it.
     */
    private var total = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ECBid> {
        // The initial load has no key and is treated as page 1.
        val key = params.key ?: 1
        Log.d(TAG, "load: key = $key, load size = ${params.loadSize}")

        return try {
            // A missing answer fails the load like an error.
            val bidInfo = checkNotNull(bidContentRepository
                .getBidInfo(listingId, offset, params.loadSize) { total = it})

            // Highest bidders are reported once, on the first page only.
            if (key == 1) {
                highestBidderIdsCallback(highestBidderIdSet(bidInfo))
            }

            onPriceChangedCallback(
                bidInfo.currentPrice,
                bidInfo.autoBidIncrement
            )

            onBidderIdsCollectedCallback(collectBidderIds(bidInfo))

            LoadResult.Page(
                data = bidInfo.bids,
                prevKey = null,
                nextKey = if (hasNoMoreData()) null else key + 1
            ).also {
                offset += params.loadSize
            }

        } catch (e: Throwable) {
            // Any throwable, including the null-answer failure, becomes an error result; offset is
            // not advanced, so a retry asks for the same rows.
            LoadResult.Error(e)
        }
    }

    /**
     * Returning null makes a refresh start with no key, which load treats as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ECBid>): Int? {
        return null
    }

    /**
     * A null bid list yields an empty set; bids with no bidder or no ecid are dropped, and
     * duplicate ids collapse into one.
     */
    private fun collectBidderIds(bidInfo: ECListingBidInfo): HashSet<String> {
        return (bidInfo.bids ?: emptyList()).asSequence()
            .mapNotNull { it.bidder?.ecid }
            .toHashSet()
    }

    /**
     * Same null handling as collectBidderIds, applied to the highestBidders list.
     */
    private fun highestBidderIdSet(bidInfo: ECListingBidInfo) = (bidInfo.highestBidders ?: emptyList())
        .asSequence()
        .mapNotNull { bidder -> bidder.ecid }
        .toHashSet()

    /**
     * Return true if offset is equal or greater than total.
     */
    private fun hasNoMoreData() = offset >= total

    companion object {
        private const val TAG = "BidContentPagingSource"
    }
}
