/*
 * Tags a product builder as related-merchant backfill and fills its description with the
 * related-merchants backfill text looked up through string().
 */
package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal object RelatedMerchantBackfillBuilder: (MNCProduct.Builder) -> Unit {
    override fun invoke(builder: MNCProduct.Builder) {
        builder.id = "related_merchant"
        builder.description = string(R.string.ymnc_backfill_related_merchants)
    }
}
