/*
 * A flash-sale see-more row that carries an activity id and always uses the see-more layout,
 * whatever its actionViewState.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import kotlinx.parcelize.Parcelize

@Parcelize
class FlashSaleNowMoreItemUiModel(
    @JvmField val activityId: String = ""
) : FlashSaleNowItemUiModel() {

    override val viewType: Int
        get() {
            return R.layout.shp_listitem_flash_sale_now_more
        }
}
