package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.adapters.BadgeAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * The user's own badges, in one page: the ongoing ones under their header (whose button opens all
 * badges), then the earned ones under their title; the no-result row when there are none.
 */
class MyBadgePagingSource : PagingSource<Int, Any>() {

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val ongoing = ECStoreClient.getMyOngoingChallenges()?.challenges.orEmpty()
        val completed = ECStoreClient.getMyCompletedChallenges()?.challenges.orEmpty()
        val items = mutableListOf<Any>()
        items.add(BadgeAdapter.VIEW_TYPE_ONGOING_BADGE_HEADER)
        items.addAll(ongoing)
        if (completed.isNotEmpty()) {
            items.add(string(R.string.sto_badge_completed_header, completed.size))
            items.addAll(completed)
        } else if (ongoing.isEmpty()) {
            items.add(BadgeAdapter.VIEW_TYPE_NO_RESULT)
        }
        return LoadResult.Page(items, prevKey = null, nextKey = null)
    }
}
