/*
 * Pages through followed listings for the Paging library. Each load asks the repository for a
 * slice at an offset that the source tracks itself, since the page key only counts pages. Each
 * load advances that offset by the load size before fetching and rolls it back on failure. Paging
 * stops when the first load is empty or the offset reaches the repository's total count.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.yahoo.mobile.client.android.ecauction.models.repositories.FollowedListingsRepository
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.share.logging.Log

class FollowedListingsPagingSource (
    private val repository: FollowedListingsRepository
) : PagingSource<Int, MNCProduct>() {

    /**
     * Start of the next slice to request; kept between load calls rather than derived from
     * params.key.
     */
    private var nextOffset = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MNCProduct> {
        val pageCount = params.key ?: 1
        val loadSize = params.loadSize
        val offset = nextOffset
        nextOffset += loadSize
        Log.d(TAG, "page count: $pageCount, loadSize: ${params.loadSize}, offset: $offset")

        return try {
            val result = repository.fetchFollowedListings(offset, loadSize)
            val count = result.size
            val totalSize = repository.totalFollowedListingsCount

            // Example: with loadSize 20 and a total of 45, the third load fetches offset 40, moves
            // nextOffset to 60, which is at least 45, and so returns a null key.
            val nextKey =
                if (offset == 0 && count == 0 || // first loading with empty followed listing
                    pageCount >= 1 && nextOffset >= totalSize) { // end of the page
                    null
                } else {
                    pageCount + 1
                }
            Log.d(TAG, "product size: ${result.size}, next key: ${nextKey}, next offset: $nextOffset")

            LoadResult.Page(
                data = result,
                prevKey = null,
                nextKey = nextKey
            )

        } catch (e: Throwable) {
            e.printStackTrace()
            // Restores the offset so that a retry requests the same slice again.
            nextOffset = offset

            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(
        state: PagingState<Int, MNCProduct>
    ): Int? = null

    companion object {
        private const val TAG = "FollowedListingsPagingSource"
    }
}
