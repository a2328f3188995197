/*
 * Row model for a flash-sale product in the current session, built on FlashSaleProduct. The from
 * method runs the product through FlashSaleProduct.from, then copies each resulting property onto
 * a new instance of this subclass. The layout is chosen on every read from actionViewState, so
 * changing that state later switches the row between the not-yet-started layout and the active
 * layout.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import android.content.Context
import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities
import kotlinx.parcelize.Parcelize

@Parcelize
open class FlashSaleNowItemUiModel : FlashSaleProduct() {

    override val viewType: Int
        get() {
            // Only NOT_YET_START picks the not-started layout; every other state uses the now-item
            // layout.
            return if (actionViewState == FlashSaleProduct.ActionViewState.NOT_YET_START) {
                R.layout.shp_listitem_flash_sale_none_start_item
            } else {
                R.layout.shp_listitem_flash_sale_now_item
            }
        }

    companion object {
        @JvmStatic
        @WorkerThread
        fun from(
            context: Context,
            product: ECFlashSaleActivities.Product
        ): FlashSaleNowItemUiModel {
            // The base result is thrown away after copying. A FlashSaleProduct property that is
            // not copied below keeps its default value on the returned model.
            val item = FlashSaleProduct.from(context, product)
            return FlashSaleNowItemUiModel().apply {
                this.searchProductId = item.searchProductId
                this.productId = item.productId
                this.imageUrl = item.imageUrl
                this.title = item.title
                this.currentPrice = item.currentPrice
                this.mysteriousPrice = item.mysteriousPrice
                this.marketPrice = item.marketPrice
                this.discountInfo = item.discountInfo
                this.specialTag = item.specialTag
                this.saleProgressInfo = item.saleProgressInfo
                this.saleProgressPercentage = item.saleProgressPercentage
                this.isHot = item.isHot
                this.flashSaleStartTimeMillis = item.flashSaleStartTimeMillis
                this.flashSaleEndTimeMillis = item.flashSaleEndTimeMillis
                this.inStockCount = item.inStockCount
                this.totalStockCount = item.totalStockCount
                this.startTimeI13NText = item.startTimeI13NText
                this.isSaleProgressShown = item.isSaleProgressShown
                this.actionInfo = item.actionInfo
                this.actionViewBackgroundRes = item.actionViewBackgroundRes
                this.actionViewTextColorRes = item.actionViewTextColorRes
                this.actionViewState = item.actionViewState
            }
        }
    }
}
