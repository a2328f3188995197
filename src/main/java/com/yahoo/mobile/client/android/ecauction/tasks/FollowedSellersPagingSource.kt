/*
 * Pages followed sellers into a list, where the first page also carries up to four favorite live
 * hosts and a seller header showing the total. load uses key 1 to choose loadInitial and any other
 * key to choose loadRange. Both paths fetch sellers through fetchFavoriteSellers, which moves the
 * shared startPosition forward on success and records the seller total that decides when paging
 * stops. The live-host fetch returns Error or Empty markers on failure or no hosts, and load drops
 * these before building the page.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecauction.adapters.FollowedSellersPagingListAdapter.Follow
import com.yahoo.mobile.client.android.ecauction.models.repositories.FollowedSellersRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.LiveRepository
import com.yahoo.mobile.client.share.logging.Log

class FollowedSellersPagingSource(
    private val followedSellersRepository: FollowedSellersRepository,
    private val liveRepository: LiveRepository
) : PagingSource<Int, Follow>() {

    /**
     * Offset sent to the repository. It grows by the requested page size, not by the number of
     * items returned, so page sizes 30 then 10 give offsets 0, 30 and 40.
     */
    private var startPosition = 0

    private var totalFavoriteLiveHosts = 0

    private var totalFavoriteSellers = 0

    private fun hasNoMoreRequiredData(): Boolean {
        return startPosition >= totalFavoriteSellers
    }

    /**
     * With no refresh key, a refresh loads from key 1 again.
     */
    override fun getRefreshKey(state: PagingState<Int, Follow>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Follow> {
        val nextPage = params.key ?: 1
        val pageSize = params.loadSize

        Log.d(TAG, "load: key = $nextPage, load size = $pageSize")

        // Error and Empty placeholders are not shown as list items
        val successResponses = if (nextPage == 1) {
            loadInitial(pageSize)
        } else {
            loadRange(pageSize)
        }.filter { it !is Follow.Error && it !is Follow.Empty }
            .toList()

        // With 25 sellers and a page size of 10, the first three loads move startPosition to 10,
        // 20 and 30, so the third load returns no next key.
        val nextKey = if (hasNoMoreRequiredData()) null else nextPage + 1
        Log.d(TAG, "product size: ${successResponses.size}, next key: $nextKey")

        return LoadResult.Page(data = successResponses, prevKey = null, nextKey = nextKey)
    }

    private suspend fun loadInitial(pageSize: Int): Sequence<Follow> {
        val results: MutableList<Follow> = mutableListOf()
        results += fetchFavoriteLiveHosts()
        results += fetchFavoriteSellers(pageSize, true)
        return results.asSequence()
    }

    private suspend fun loadRange(pageSize: Int): Sequence<Follow> {
        return fetchFavoriteSellers(pageSize).asSequence()
    }

    private suspend fun fetchFavoriteLiveHosts(): Follow {
        val result = runCatching {
            liveRepository.getFavoriteLiveHosts(0)
        }
        if (result.isSuccess) {
            // Holds the full host count from pagination, even though at most FAVORITE_HOSTS_NUMBER
            // hosts are kept below.
            totalFavoriteLiveHosts = result.getOrThrow().pagination.resultsTotal
        }
        return result.getOrNull()
            ?.hosts
            ?.asSequence()
            ?.take(FAVORITE_HOSTS_NUMBER)
            ?.toList()?.let {
                if (it.isNotEmpty()) {
                    Follow.LiveHosts(totalFavoriteLiveHosts, it)
                } else {
                    Follow.Empty
                }
            } ?: Follow.Error
    }

    private suspend fun fetchFavoriteSellers(pageSize: Int, showSellerHeader: Boolean = false): MutableList<Follow> {
        val result = runCatching {
            followedSellersRepository.fetchFavoriteSellersDetail(startPosition, pageSize)
        }
        if (result.isSuccess) {
            totalFavoriteSellers = followedSellersRepository.countOfFavoriteSellers
            // Not advanced on failure, so the next load asks for the same offset again.
            startPosition += pageSize
        }
        return result.getOrNull()
            ?.asSequence()
            ?.map { Follow.Seller(it) }
            ?.toList()?.let {
                if (showSellerHeader) {
                    mutableListOf(Follow.SellerHeader(totalFavoriteSellers), *it.toTypedArray())
                } else {
                    it.toMutableList()
                }
            } ?: mutableListOf()
    }

    companion object {
        private const val TAG = "FollowedSellersDataSource"

        private const val FAVORITE_HOSTS_NUMBER = 4
    }
}
