/*
 * Fixed row model with no data of its own; its id is its class name.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

class CategoryL2GoToListingUiModel: DiffAbleUiModel {
    override val viewType: Int = R.layout.shp_listitem_category_l2_go_to_listing
    override val id: String = this::class.java.name
}
