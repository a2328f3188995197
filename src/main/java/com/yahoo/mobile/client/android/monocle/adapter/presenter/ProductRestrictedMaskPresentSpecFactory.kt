package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * The mask over an adult product's item, shown only where the search enables restricted masks.
 */
class ProductRestrictedMaskPresentSpecFactory {
    fun create(product: MNCProduct, isEnabled: Boolean): ProductRestrictedMaskPresentSpec =
        ProductRestrictedMaskPresentSpec(showRestrictedMask = isEnabled && product.isAdultProduct)
}
