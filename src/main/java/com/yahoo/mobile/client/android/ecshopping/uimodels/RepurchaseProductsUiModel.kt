/*
 * Wraps repurchase products into one section model. Each data product is converted in order, and
 * products that convert to null are dropped, so the section may end up with no rows.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECRepurchaseProduct

class RepurchaseProductsUiModel : DiffAbleUiModel {
    /**
     * Mutable flag, false at creation, that callers can set once the section's display has been
     * logged.
     */
    @JvmField
    var hasDisplayLogged: Boolean = false

    override val viewType: Int = R.layout.shp_listitem_repurchase_products

    /**
     * The class name is the id, so every instance shares one diff identity.
     */
    override val id: String = RepurchaseProductsUiModel::class.java.name

    val productUiModels = mutableListOf<UIModel>()

    fun hasProducts() = productUiModels.isNotEmpty()

    companion object {

        @JvmStatic
        fun fromDataModel(products: List<ECRepurchaseProduct>): RepurchaseProductsUiModel {
            val model = RepurchaseProductsUiModel()

            products.forEach { data ->
                RepurchaseProductUiModel.fromDataModel(data)?.let {
                    model.productUiModels.add(it)
                }
            }

            model.hasProducts()

            return model
        }
    }
}
