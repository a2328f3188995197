package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.adapters.BadgeAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Another user's earned badges (the ones their trophy profile holds), in one page under their
 * title; the no-result row when there are none.
 */
class OthersBadgePagingSource(private val ecid: String) : PagingSource<Int, Any>() {

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val badges = ECStoreClient.getTrophyProfile(ecid)?.holdBadges?.challenges.orEmpty()
        val items = mutableListOf<Any>()
        if (badges.isEmpty()) {
            items.add(BadgeAdapter.VIEW_TYPE_NO_RESULT)
        } else {
            items.add(string(R.string.sto_badge_completed_header, badges.size))
            items.addAll(badges)
        }
        return LoadResult.Page(items, prevKey = null, nextKey = null)
    }
}
