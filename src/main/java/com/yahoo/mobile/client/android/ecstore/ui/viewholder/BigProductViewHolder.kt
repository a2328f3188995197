package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate

/**
 * View holder for big list view product item.
 */
class BigProductViewHolder(parent: ViewGroup) : ProductViewHolder(
    inflate(R.layout.sto_item_productlist_large, parent),
    ECConstants.ListViewType.LIST_VIEW_TYPE_LARGE
)
