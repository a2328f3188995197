package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.View
import com.yahoo.mobile.client.android.ecstore.models.ECStore

/**
 * What the recommended stores list tells its screen: a store followed or unfollowed, the stores'
 * total count once known, and a click on a store similar to a recommended one.
 */
interface RecommendedStoreListAdapterListener {
    fun onStoreCollectionChanged(view: View, store: ECStore, isFavorite: Boolean)

    fun onStoreListItemsTotalCountReady(totalCount: Int)

    fun onSimilarStoreItemClick(view: View, recommendSourceStore: ECStore, store: ECStore)
}
