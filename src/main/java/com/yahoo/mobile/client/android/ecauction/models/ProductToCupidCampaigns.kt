/*
 * Fetches a seller's processing cupid campaigns for a product and maps the result through
 * ProductCampaignFilter, so subscribers get only the kept campaigns, sorted.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsStatus
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal object ProductToCupidCampaigns : Function<ECProductDetail, MaybeSource<out ECCupidCampaigns>> {
    /**
     * custCatId contributes only its first element, or null when the list is null or empty; the
     * Single is wrapped as a Maybe before mapping.
     */
    override fun apply(productDetail: ECProductDetail): MaybeSource<out ECCupidCampaigns> = Maybe.fromSingle(
        ApiClient.getInstance().getCupidCampaigns(
            productDetail.sellerId,
            null,
            null,
            CupidCampaignsStatus.PROCESSING,
            productDetail.currentPrice.toInt(),
            productDetail.custCatId?.firstOrNull(),
            true,
            true,
            0,
            50
        )
    ).map(ProductCampaignFilter(productDetail))
}
