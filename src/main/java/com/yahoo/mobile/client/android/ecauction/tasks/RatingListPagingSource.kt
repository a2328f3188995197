/*
 * Loads a user's ratings page by page for the Paging library, asking the repository for one
 * numbered page per load. The repository's callback reports the total rating count, which is
 * stored and also passed on to ratingCountCallback. Each load then adds the requested load size to
 * a running offset, and paging stops once that offset reaches the total. Pages only move forward.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecauction.models.ECRatings
import com.yahoo.mobile.client.android.ecauction.models.repositories.RatingRepository
import com.yahoo.mobile.client.share.logging.Log

class RatingListPagingSource(
    private val ecid: String,
    private val userMode: Int,
    private val filterType: Int,
    private val ratingRepository: RatingRepository = RatingRepository(),
    private val ratingCountCallback: (Int) -> Unit,
) : PagingSource<Int, ECRatings>() {

    /**
     * Sum of the load sizes requested so far. It is compared with total only after the current
     * page has been fetched.
     */
    private var offset: Int = 0
    private var total: Int = 0

    private fun hasNoMoreData() = offset >= total

    override fun getRefreshKey(state: PagingState<Int, ECRatings>) = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ECRatings> {
        // A missing key, as on the first load or a refresh, means page 1.
        val page = params.key ?: 1
        val loadSize = params.loadSize
        Log.d(TAG, "load: key = $page, load size = $loadSize")

        return try {
            val ratings = ratingRepository.getRatings(
                ecid = ecid,
                userMode = userMode,
                filterType = filterType,
                page = page,
                callback = { size ->
                    total = size
                    ratingCountCallback(size)
                }
            ).ratings

            // This check runs before offset grows. For example, with a total of 25 and a load size
            // of 20, page 1 sees 0 and page 2 sees 20, so both get a next key; page 3 sees 40 and
            // ends paging.
            val nextKey = if (!hasNoMoreData()) page + 1 else null
            LoadResult.Page(
                data = ratings,
                prevKey = null,
                nextKey = nextKey,
            ).also {
                offset += loadSize
            }
        } catch (e: Throwable) {
            // A failure from the repository becomes an error result instead of being thrown.
            LoadResult.Error(e)
        }
    }

    companion object {
        private const val TAG = "RatingListPagingSource"
    }
}
