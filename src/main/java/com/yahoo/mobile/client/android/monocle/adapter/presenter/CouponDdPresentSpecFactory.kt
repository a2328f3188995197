/*
 * Builds a CouponDdPresentSpec from a product's images, the short description of its first event,
 * and the search UI spec's restricted-mask flag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

/**
 * Factory object for creating CouponDdPresentSpec instances.
 */
internal class CouponDdPresentSpecFactory {
    fun create(product: MNCProduct, displayMode: MNCDisplayMode, uiSpec: MNCSearchUiSpec): CouponDdPresentSpec {
        // first() throws NoSuchElementException when the product has no events, so callers must
        // pass a product with at least one event.
        val event = product.events.first()
        // Both branches build the same spec; because this when is returned as a value, it must
        // cover every MNCDisplayMode value.
        return when(displayMode) {
            MNCDisplayMode.Grid -> {
                CouponDdPresentSpec(
                        images = product.images,
                        description = event.shortDescription,
                        isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
                )
            }
            MNCDisplayMode.List -> {
                CouponDdPresentSpec(
                        images = product.images,
                        description = event.shortDescription,
                        isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
                )
            }
        }
    }
}
