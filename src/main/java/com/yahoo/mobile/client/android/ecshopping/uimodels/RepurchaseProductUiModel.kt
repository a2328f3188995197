/*
 * Builds one repurchase product row from a shopping data model. When the product fails its own
 * validity check, it logs an error and returns null. Otherwise it copies the id, title and image
 * URL and formats the price through the price helper.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECRepurchaseProduct
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.share.logging.Log

data class RepurchaseProductUiModel(
        val productId: String,
        val title: String,
        val imageUrl: String,
        val price: String
) : DiffAbleUiModel {

    override val viewType: Int = R.layout.shp_listitem_repurchase_product_item

    /**
     * The product id doubles as the diff identity, so two rows with the same productId count as
     * the same item.
     */
    override val id: String = productId

    companion object {
        private val TAG = RepurchaseProductUiModel::class.java.simpleName

        @JvmStatic
        fun fromDataModel(product: ECRepurchaseProduct): RepurchaseProductUiModel? {
            if (!product.isValid()) {
                Log.e(TAG, "The product is invalid, can not be transformed to view model. Product: $product")
                return null
            }

            // These assertions throw if any field is null, so they depend on isValid having ruled
            // that out first.
            val productId = product.id!!
            val title = product.title!!
            val imageUrl = product.imageUrl!!
            val price = StringUtils.getPrice(product.getPrice()!!)
            return RepurchaseProductUiModel(productId, title, imageUrl, price)
        }
    }
}
