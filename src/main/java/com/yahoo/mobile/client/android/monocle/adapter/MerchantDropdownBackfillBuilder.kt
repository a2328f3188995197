/*
 * Tags a product builder as merchant dropdown backfill, using the same id as the merchant dropdown
 * header.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal object MerchantDropdownBackfillBuilder: (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.id = "merchantDD"
    }
}
