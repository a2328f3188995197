/*
 * Pages popular live rooms of one category, first querying rooms with status live and then
 * finished rooms starting again from offset 0. The paging key only counts pages; the query
 * position lives in the offset and status fields, so loads on one instance must run in order.
 * fetchLiveRooms runs its callback before it returns, so that state and the next key are settled
 * before the page is built.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms
import com.yahoo.mobile.client.android.ecauction.models.repositories.LiveRepository
import com.yahoo.mobile.client.share.logging.Log

class PopularLivePagingSource(
    private val categoryId: Int,
    private val liveRepository: LiveRepository = LiveRepository()
) : PagingSource<Int, ECLiveRoom>() {
    private var requestLiveRoomStatus = "live"
    private val totalsMap = mutableMapOf<String, Int>()

    private var offset: Int = 0

    // has more data if
    // 1. live type, since we don't know how many live rooms are available
    // 2. finished type with more data available
    private fun hasMoreData(calleeOffset: Int, status: String, resultTotal: Int, loadSize: Int): Boolean
            = when(status) {
        "live" -> true
        else -> calleeOffset + loadSize < resultTotal
    }

    private fun updateQueryOffsetAndStatus(calleeOffset: Int, status: String, resultTotal: Int, loadSize: Int) {
        // E.g. with loadSize 20, a live total of 30 and offset 20, 40 < 30 fails, so the offset
        // resets and finished rooms are queried next.
        if (calleeOffset + loadSize < resultTotal)
        // add offset because there are more query needed
            offset += loadSize
        else if (status == "live") {
            // refresh for current live room is drained, replace with finish room
            offset = 0
            requestLiveRoomStatus = "finished"
        }
    }

    @VisibleForTesting
    internal suspend fun fetchLiveRooms(status: String, @IntRange(from = 0) offset: Int, categoryId: Int = 0, onDataLoaded: (status: String, resultTotal: Int, offset: Int) -> Unit): ECLiveRooms {
        val newLiveRooms = liveRepository.getLiveRooms(status = status, offset = offset, liveCategoryId = categoryId)
        // Missing pagination counts as 0 rooms, which switches live to finished and ends finished
        // paging.
        val resultTotal = newLiveRooms.pagination?.resultsTotal ?: 0

        onDataLoaded(status, resultTotal, offset)

        return newLiveRooms
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ECLiveRoom> {
        val loadKey = params.key ?: 1
        val loadSize = params.loadSize

        Log.d(TAG, "load: key = $loadKey, load size = $loadSize")

        return try {
            var nextKey: Int? = null
            val newLiveRooms = fetchLiveRooms(requestLiveRoomStatus, offset, categoryId) { status, resultTotal, offset ->
                totalsMap[status] = resultTotal
                updateQueryOffsetAndStatus(offset, status, resultTotal, loadSize)

                // The lambda's offset shadows the field, so this is the offset just queried; live
                // always yields a next key so the finished rooms follow, while finished at offset
                // 40 with loadSize 20 and total 45 returns null.
                nextKey = if (hasMoreData(offset, status, resultTotal, loadSize)) loadKey + 1 else null
            }

            // prevKey is null, so pages are only appended.
            LoadResult.Page(newLiveRooms.rooms, null, nextKey)
        } catch (exception: Throwable) {
            LoadResult.Error(exception)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ECLiveRoom>): Int? {
        return null
    }

    companion object {
        private const val TAG = "PopularLivePagingSource"
    }
}
