package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecstore.models.L1SubCategories

/**
 * A popular store of a top-level category: the store's icon and the entry's title (or the store's name).
 */
class L1PopularStoreViewHolder(parent: ViewGroup) : CategoryCellViewHolder(parent) {

    fun bindViewHolder(popularStore: L1SubCategories.PopularStore) {
        bindCell(popularStore.title ?: popularStore.store?.getStoreName(), popularStore.store?.iconUrl)
    }
}
