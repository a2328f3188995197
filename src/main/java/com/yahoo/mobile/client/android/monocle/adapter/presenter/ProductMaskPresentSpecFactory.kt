/*
 * Maps a product's status to the mask text shown over it, using rules chosen by the app property
 * fixed at construction. create picks one of three nested factories, building a new one around the
 * product on every call. The Sas factory applies its own status rules to shopping products and
 * hands sas products to the Store rules. A spec with null text means no mask, and any other
 * property gets one.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.productStatus
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping

internal class ProductMaskPresentSpecFactory(private val property: MNCAppProperty) {

    fun create(product: MNCProduct): ProductMaskPresentSpec {
        return when (property) {
            MNCAppProperty.Sas -> {
                SasSpecFactory(product).create()
            }
            MNCAppProperty.Store -> {
                StoreSpecFactory(product).create()
            }
            MNCAppProperty.Auction -> {
                AuctionSpecFactory(product).create()
            }
            else -> {
                ProductMaskPresentSpec()
            }
        }
    }

    class StoreSpecFactory(private val product: MNCProduct) {
        /**
         * Only Online removes the mask. OnlineNoStock shows the no-stock text, and a null or any
         * other status falls through to the not-online text.
         */
        fun create(): ProductMaskPresentSpec {
            val productStatus = product.productStatus
            if (null != productStatus) {
                when (productStatus) {
                    MNCProductStatus.OnlineNoStock -> {
                        return ProductMaskPresentSpec(string(R.string.ymnc_product_status_nostock))
                    }
                    MNCProductStatus.Online -> {
                        return ProductMaskPresentSpec()
                    }
                    else -> {
                        // falls back to the default below
                    }
                }
            }
            return ProductMaskPresentSpec(string(R.string.ymnc_product_status_noonline))
        }
    }

    class AuctionSpecFactory(private val product: MNCProduct) {
        /**
         * The reverse default of Store: only OnlineNoStock shows a mask, and a null or any other
         * status shows none.
         */
        fun create(): ProductMaskPresentSpec {
            val productStatus = product.productStatus
            if (null != productStatus) {
                when (productStatus) {
                    MNCProductStatus.OnlineNoStock -> {
                        return ProductMaskPresentSpec(string(R.string.ymnc_product_status_nostock))
                    }
                    else -> {
                        // falls back to the default below
                    }
                }
            }
            return ProductMaskPresentSpec()
        }
    }

    class SasSpecFactory(private val product: MNCProduct) {
        /**
         * Discontinued maps to the no-stock text, OnlineNoStock maps to the replenishment text,
         * and every other status, including null, gets no mask.
         */
        private fun buildShoppingProduct(): ProductMaskPresentSpec {
            val productStatus = product.productStatus
            if (null != productStatus) {
                when (productStatus) {
                    MNCProductStatus.Discontinued -> {
                        return ProductMaskPresentSpec(string(R.string.ymnc_product_status_nostock))
                    }
                    MNCProductStatus.OnlineNoStock -> {
                        return ProductMaskPresentSpec(string(R.string.ymnc_product_status_replenishment))
                    }
                    else -> {
                        // falls back to the default below
                    }
                }
            }
            return ProductMaskPresentSpec()
        }

        /**
         * Shopping is checked before sas; a product that is neither gets no mask rather than an
         * error.
         */
        fun create(): ProductMaskPresentSpec {
            return when {
                product.isShopping() -> {
                    buildShoppingProduct()
                }
                product.isSas() -> {
                    StoreSpecFactory(product).create()
                }
                else -> {
                    ProductMaskPresentSpec()
                }
            }
        }
    }
}
