/*
 * Tags a product builder as the cross-property backfill header by setting only its fixed id.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal object BackfillHeaderBuilder: (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.id = "cross_property_backfill_header"
    }
}
