/*
 * Tags a product builder as a cross-property backfill product row and attaches the property given
 * at construction, so each instance always points rows at one property.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal class CrossPropertyBackfillBuilder(
    private val property: MNCProperty
) : (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.id = "cross_property_backfill_products"
        builder.property = property
    }
}
