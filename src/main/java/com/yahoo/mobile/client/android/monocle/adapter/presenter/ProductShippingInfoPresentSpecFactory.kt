/*
 * Turns a product into shipping text, but only when the app property is Sas; every other property
 * gets a spec with null text. SasSpecFactory first sorts the product as a shopping or a Sas item.
 * It then reads either the delivery types or the shipping fee type and resolves one string
 * resource. Each path returns a fresh spec, ready for ProductShippingInfoPresenter.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDeliveryType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping

class ProductShippingInfoPresentSpecFactory(
    private val property: MNCAppProperty
) {
    /**
     * Dispatches on the property held by this factory. A new SasSpecFactory is built per product,
     * so nothing is cached between calls.
     */
    fun create(product: MNCProduct): ProductShippingInfoPresentSpec = when (property) {
        MNCAppProperty.Sas -> {
            SasSpecFactory(product).create()
        }
        else -> {
            ProductShippingInfoPresentSpec()
        }
    }

    class SasSpecFactory(private val product: MNCProduct) {

        private fun buildFromSasProducts(): ProductShippingInfoPresentSpec {
            val shippingInfo = product.shippingInfo
            val feeType = shippingInfo?.feeType
            val fee = shippingInfo?.fee

            // Matches the raw fee type string exactly and case-sensitively. A null shippingInfo, a
            // null feeType or any other value falls through to the empty spec below.
            when (feeType) {
                "PriceLine" -> {
                    return ProductShippingInfoPresentSpec(
                            text = string(R.string.ymnc_shipping_fee_price_line, fee?.amount, fee?.condition)
                    )
                }
                "Free" -> {
                    return ProductShippingInfoPresentSpec(
                            text = string(R.string.ymnc_shipping_fee_free)
                    )
                }
                "Fixed" -> {
                    return ProductShippingInfoPresentSpec(
                            text = string(R.string.ymnc_shipping_fee_fixed, fee?.amount)
                    )
                }
            }
            return ProductShippingInfoPresentSpec()
        }

        private fun buildFromShoppingProducts(): ProductShippingInfoPresentSpec {
            // Checks delivery types in a fixed priority. A product offering both Store and Fast
            // delivery gets the by-store text, and Home outranks both.
            return when {
                product.hasDeliveryType(MNCDeliveryType.Home) -> {
                    ProductShippingInfoPresentSpec(
                            text = string(R.string.ymnc_shipping_fee_free)
                    )
                }
                product.hasDeliveryType(MNCDeliveryType.Store) -> {
                    ProductShippingInfoPresentSpec(
                            text = string(R.string.ymnc_shipping_fee_by_store)
                    )
                }
                product.hasDeliveryType(MNCDeliveryType.Fast) -> {
                    ProductShippingInfoPresentSpec(
                            text = string(R.string.ymnc_shipping_fee_by_fast)
                    )
                }
                else -> {
                    ProductShippingInfoPresentSpec()
                }
            }
        }

        fun create(): ProductShippingInfoPresentSpec = when {
            // Shopping is checked first, so a product for which both checks hold takes the
            // shopping path.
            product.isShopping() -> {
                buildFromShoppingProducts()
            }
            product.isSas() -> {
                buildFromSasProducts()
            }
            else -> {
                ProductShippingInfoPresentSpec()
            }
        }
    }
}
