/*
 * Row model holding a bottom sheet title, tied to its list item layout.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

class BottomSheetTitleUiModel(val title: String) : UIModel {
    override val viewType: Int = R.layout.shp_listitem_bottom_sheet_title
}
