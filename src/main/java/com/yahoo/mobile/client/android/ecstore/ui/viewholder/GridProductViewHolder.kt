package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate

/**
 * ViewHolder for Grid type product item
 */
class GridProductViewHolder(parent: ViewGroup) : ProductViewHolder(
    view = R.layout.sto_item_productlist_two_column.inflate(parent),
    viewType = ECConstants.ListViewType.LIST_VIEW_TYPE_GRID
)
