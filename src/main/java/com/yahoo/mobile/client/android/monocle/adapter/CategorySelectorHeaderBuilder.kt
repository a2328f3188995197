/*
 * Tags a product builder as the category selector header by setting only its id.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal object CategorySelectorHeaderBuilder : (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.id = "category_selector"
    }
}
