package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

/**
 * The image search button at the head of the similar products list.
 */
internal class SimilarProductsImageSearchEntranceViewHolder(parent: ViewGroup) :
    ImageSearchEntranceViewHolder(parent.inflateItemView(R.layout.ymnc_dd_image_search_entrance_list))
