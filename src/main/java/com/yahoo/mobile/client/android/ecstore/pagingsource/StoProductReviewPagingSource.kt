package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.ECConstants.ReviewType
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient

/**
 * PagingSource to load Product Reviews
 */
class StoProductReviewPagingSource(private val productId: String,
                                   private val reviewType: ECConstants.ReviewType,
                                   private val totalCountLiveData: MutableLiveData<Int?>) : PagingSource<Int, MyReview>() {
    /**
     * Returning null means a refresh always starts over at the first page instead of near the
     * current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, MyReview>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MyReview> {
        // A null key only happens on the initial load, so the total is published once per source.
        val isFirstPage = params.key == null
        // the start index is 1-based
        val cursor = params.key ?: 1
        val limit = params.loadSize

        // parameter values for review type
        var rating = ""
        var orderColumn = ""
        var orderSort = ""
        var imageExist = ""
        when (reviewType) {
            ReviewType.ALL -> {
                orderColumn = "createTime"
                orderSort = "desc"
            }
            ReviewType.POSITIVE -> {
                rating = "3,"
                orderColumn = "rating"
                orderSort = "desc"
            }
            ReviewType.NEGATIVE -> {
                rating = ",2"
                orderColumn = "rating"
                orderSort = "desc"
            }
            // Image-only reviews leave rating and order unset, so only the image filter is sent.
            ReviewType.HAS_IMAGE -> {
                imageExist = "1"
            }
        }
        val productReviews = ECStoreClient.getProductReviews(productId,
                cursor,
                limit,
                rating,
                orderColumn,
                orderSort,
                imageExist)

        if (isFirstPage) {
            // A failed or empty response shows a total of 0.
            totalCountLiveData.value = productReviews?.total ?: 0
        }

        // the next key is the index after the current page, as long as it does not exceed the total
        val startIndex = productReviews?.total ?: 0
        // Example: cursor 1 and loadSize 20 give 21. With a total of 50 there is another page at
        // 21; once the result exceeds the total, paging stops.
        val nextKey =
            cursor + limit
        // A null response still yields an empty page with no next key, which ends the list.
        return LoadResult.Page(
                data = productReviews?.review ?: listOf(),
                prevKey = null,  // only paging forward.
                nextKey = if (nextKey <= startIndex) nextKey else null
        )
    }
}
