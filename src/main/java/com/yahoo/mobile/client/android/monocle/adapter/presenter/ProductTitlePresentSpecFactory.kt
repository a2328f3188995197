package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * The title of a product item: the product's name.
 */
class ProductTitlePresentSpecFactory {
    fun create(product: MNCProduct): ProductTitlePresentSpec = ProductTitlePresentSpec(product.title)
}
