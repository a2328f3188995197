/*
 * Models the rows of a GWP info list as a sealed hierarchy. Each subtype passes its own layout
 * resource to the base constructor, which exposes it as viewType, so an adapter can choose a row
 * layout from the subclass.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import java.util.Date

sealed class GwpInfoUiModel(viewType: Int) {
    val viewType = viewType

    /**
     * The start and end dates are mutable and nullable, so they can be filled in after
     * construction or left absent.
     */
    data class Header(
            val promotionName: String,
            var startDate: Date?,
            var endDate: Date?
    ) : GwpInfoUiModel(R.layout.shp_listitem_gwp_info_header)

    data class Title(
            val title: String
    ) : GwpInfoUiModel(R.layout.shp_listitem_gwp_info_title)

    data class Gift(
            val imageUrl: String,
            val giftName: String,
            val quantity: Int,
            val attrName: String?,
            val attrValue: String?,
            val availableQuantity: Int
    ) : GwpInfoUiModel(R.layout.shp_listitem_gwp_info_gift)

    data class Footer(
            val notices: List<String>
    ) : GwpInfoUiModel(R.layout.shp_listitem_gwp_info_footer)
}
