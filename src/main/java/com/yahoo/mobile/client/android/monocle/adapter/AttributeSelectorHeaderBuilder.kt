/*
 * Tags a product builder as the attribute selector header by setting only its fixed id.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal object AttributeSelectorHeaderBuilder : (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.id = "attribute_selector"
    }
}
