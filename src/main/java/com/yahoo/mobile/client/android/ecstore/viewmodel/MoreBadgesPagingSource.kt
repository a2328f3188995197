package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.adapters.BadgeAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * All badges that the user has not earned yet, in one page: the ongoing ones, then the locked
 * ones, each under its title; the no-result row when there are none.
 */
class MoreBadgesPagingSource : PagingSource<Int, Any>() {

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val ongoing = ECStoreClient.getMyOngoingChallenges()?.challenges.orEmpty()
        val locked = ECStoreClient.getMyLockedChallenges()?.challenges.orEmpty()
        val items = mutableListOf<Any>()
        if (ongoing.isNotEmpty()) {
            items.add(string(R.string.sto_badge_ongoing_header))
            items.addAll(ongoing)
        }
        if (locked.isNotEmpty()) {
            items.add(string(R.string.sto_badge_locked_header))
            items.addAll(locked)
        }
        if (items.isEmpty()) {
            items.add(BadgeAdapter.VIEW_TYPE_NO_RESULT)
        }
        return LoadResult.Page(items, prevKey = null, nextKey = null)
    }
}
