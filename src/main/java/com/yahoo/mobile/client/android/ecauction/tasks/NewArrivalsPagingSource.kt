/*
 * Feeds a Paging list of new-arrival hits. Each load asks the repository for loadSize items on the
 * IO dispatcher and hands them to the callback. It pages only forward and ends once a batch comes
 * back short.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecauction.models.ECHit
import com.yahoo.mobile.client.android.ecauction.models.repositories.NewArrivalsRepository
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewArrivalsPagingSource(
    private val newArrivalsRepository: NewArrivalsRepository = NewArrivalsRepository(),
    private val onLoadedCallback: (List<ECHit>) -> Unit
) : PagingSource<Int, ECHit>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ECHit> {
        // The page number starts at 1 and is only used to build the next key; it is not sent to
        // the repository.
        val override = params.key ?: 1
        val loadSize = params.loadSize

        Log.d(TAG, "load: key = $override, load size = $loadSize")

        return try {
            return withContext(Dispatchers.IO) {
                val hits = newArrivalsRepository.getFavoriteSellersItem(loadSize)
                onLoadedCallback.invoke(hits)
                // E.g. with loadSize 20, 20 hits from key 3 give next key 4, while 15 hits end
                // paging.
                val nextKey = if (hits.size < loadSize) null else override + 1
                LoadResult.Page(hits, null, nextKey)
            }
        } catch (exception: Throwable) {
            LoadResult.Error(exception)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ECHit>): Int? {
        return null
    }

    companion object {
        private const val TAG = "NewArrivalsPagingSource"
    }
}
