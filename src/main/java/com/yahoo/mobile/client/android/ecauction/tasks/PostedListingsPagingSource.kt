/*
 * Pages posted listings for one filter type by offset. The offset advances by the requested load
 * size after each successful page, and paging stops once that offset reaches the repository's
 * total count.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment
import com.yahoo.mobile.client.android.ecauction.models.ECPostedItem
import com.yahoo.mobile.client.android.ecauction.models.repositories.PostedListingRepository

class PostedListingsPagingSource(
    private val filterType: PostedItemListFragment.PostedItemFilterType,
    private val postedListingRepository: PostedListingRepository
): PagingSource<Int, ECPostedItem>() {

    private var offset: Int = 0

    private fun hasMoreData() =
        offset < postedListingRepository.totalPostedItemCount

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ECPostedItem> {
        val loadKey = params.key ?: 1
        val loadSize = params.loadSize

        return try {
            val postedListings = postedListingRepository.getPostedListings(filterType, offset, loadSize)
            // The total is read after the fetch and compared with the offset before it grows; with
            // total 25 and loadSize 10, the loads at offsets 0, 10 and 20 all get a next key.
            val nextKey = if (hasMoreData()) loadKey + 1 else null
            LoadResult.Page(postedListings, null, nextKey).also { offset += loadSize }
        } catch (exception: Throwable) {
            LoadResult.Error(exception)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ECPostedItem>): Int? {
        return null
    }
}
