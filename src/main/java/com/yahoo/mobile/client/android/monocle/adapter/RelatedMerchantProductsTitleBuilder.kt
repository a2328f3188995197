/*
 * Shares the related-merchant id with the backfill builder but fills the description with the
 * cross-property backfill products title text instead, so the description differs between the two.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal object RelatedMerchantProductsTitleBuilder: (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.id = "related_merchant"
        builder.description = string(R.string.ymnc_cross_property_backfill_products_title)
    }
}
