package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * A smart collection row shows the theme sets of its product's smart collection.
 */
internal class SmartCollectionDdPresentSpecFactory {
    fun create(product: MNCProduct): SmartCollectionDdPresentSpec = SmartCollectionDdPresentSpec(style = product.smartCollection)
}
