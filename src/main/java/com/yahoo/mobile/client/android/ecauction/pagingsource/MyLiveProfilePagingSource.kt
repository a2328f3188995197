/*
 * Pages a live host's profile screen. The first page is a header built from the host profile
 * followed by that host's studio live rooms, and later pages hold only more rooms. load sends key
 * 1 to loadInitial and any other key to loadRange. Both fetch through loadLiveRooms at the shared
 * offset, then updatePagination advances offset and stores the total that hasNoMoreRequiredData
 * checks. Because offset and the total live on the instance, pages must be requested in order and
 * a refresh needs a fresh instance.
 */
package com.yahoo.mobile.client.android.ecauction.pagingsource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms
import com.yahoo.mobile.client.android.ecauction.models.ECPagination
import com.yahoo.mobile.client.android.ecauction.models.repositories.LiveRepository
import com.yahoo.mobile.client.android.ecauction.models.uimodel.LiveProfileUiModel
import com.yahoo.mobile.client.share.logging.Log

class MyLiveProfilePagingSource(
    private val hostEcid: String,
    private val liveRepository: LiveRepository = LiveRepository(),
    private val isLiveCallback: (Boolean) -> Unit,
) : PagingSource<Int, LiveProfileUiModel>() {

    /**
     * Computed once on first use, so every page queries the same time window and rooms that start
     * later cannot shift offsets between pages.
     */
    private val beginTsTo: String by lazy {
        TimesUtils.getIsoInstantStringFromEpochSecond(TimesUtils.getCurrentTime())
    }

    /**
     * Counts rows requested, not rows received: it grows by the full loadSize even when fewer
     * rooms come back.
     */
    private var offset = 0
    private var totalLiveRooms = 0
    private var onAirLiveRoom: ECLiveRoom? = null

    /**
     * With no refresh key a refresh starts again at key 1, but nothing here resets offset.
     */
    override fun getRefreshKey(state: PagingState<Int, LiveProfileUiModel>): Int? = null
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, LiveProfileUiModel> {
        return try {
            val key = params.key ?: 1
            val limit = params.loadSize

            Log.d(TAG, "load: key = $key, load size = $limit")

            val result = if (key == 1) {
                loadInitial(limit)
            } else {
                loadRange(limit)
            }

            // Example: 25 rooms in total and a load size of 10 move offset to 10, 20 and 30, so
            // the keys run 2, 3 and then null. Without pagination data the total stays 0 and
            // paging ends after the first page.
            val nextKey = if (hasNoMoreRequiredData()) null else key + 1
            Log.d(TAG, "product size: ${result.size}, next key: $nextKey")

            LoadResult.Page(
                data = result,
                prevKey = null,
                nextKey = nextKey,
            )
        } catch (e: Throwable) {
            Log.e(TAG, "error on load: $e")
            LoadResult.Error(e)
        }
    }

    /**
     * A failed profile call throws to load. A failed rooms call is swallowed: offset stays 0, and
     * the page shows the header with EmptyLiveEvents and no next key.
     */
    private suspend fun loadInitial(loadSize: Int): List<LiveProfileUiModel> {
        // load live host Profile
        val heroItem = liveRepository.getLiveHostProfile(getHostId())

        // load live rooms
        val response = runCatching {
            loadLiveRooms(offset, loadSize)
        }
            .onSuccess {
                checkOnAirLiveRoom(it)
            }

        response.getOrNull()?.apply { updatePagination(loadSize, pagination) }

        val roomModels = response.getOrNull()?.rooms?.map { LiveProfileUiModel.Room(it) } ?: emptyList()
        return if (roomModels.isEmpty()) {
            listOf(
                LiveProfileUiModel.Header(heroItem, onAirLiveRoom),
                LiveProfileUiModel.EmptyLiveEvents
            )
        } else {
            listOf(
                LiveProfileUiModel.Header(heroItem, onAirLiveRoom),
                *roomModels.toTypedArray(),
            )
        }
    }

    /**
     * Only the first returned room is checked, and onAirLiveRoom is never set back to null.
     */
    private fun checkOnAirLiveRoom(liveRooms: ECLiveRooms) {
        liveRooms.rooms?.firstOrNull()?.apply {
            if (status == "live") {
                onAirLiveRoom = this
                isLiveCallback(true)
            } else {
                isLiveCallback(false)
            }
        } ?: run {
            isLiveCallback(false)
        }
    }

    private fun hasNoMoreRequiredData(): Boolean {
        return offset >= totalLiveRooms
    }

    private fun updatePagination(loadSize: Int, pagination: ECPagination?) {
        offset += loadSize
        pagination?.apply {
            // Overwritten on every successful fetch, so the latest reported total wins.
            totalLiveRooms = resultsTotal
        }
    }

    private suspend fun loadLiveRooms(
        offset: Int,
        limit: Int,
    ) = liveRepository.getLiveRooms(
        beginTsFrom = TimesUtils.getIsoInstantStringFromEpochSecond(0),
        beginTsTo = beginTsTo,
        offset = offset,
        limit =  limit,
        hostId = getHostId(),
        sortBy = "beginTs",
        fields = "stats",
        type = "studio",
    )

    /**
     * Unlike loadInitial, a failure here is rethrown by getOrThrow, so load returns an Error and
     * offset is left unchanged.
     */
    private suspend fun loadRange(loadSize: Int): List<LiveProfileUiModel> {
        val response = runCatching {
            loadLiveRooms(offset, loadSize)
        }.apply {
            getOrNull()?.apply { updatePagination(loadSize, pagination) }
        }

        return response.getOrThrow().rooms?.map { LiveProfileUiModel.Room(it) } ?: emptyList()
    }

    private fun getHostId(): String {
        // Uses "me" when the host is the signed-in user.
        return if (ECAccountManager.getInstance().isCurrentUser(hostEcid)) {
            "me"
        } else {
            hostEcid
        }
    }

    companion object {
        private const val TAG = "MyLiveProfilePagingSource"
    }
}
