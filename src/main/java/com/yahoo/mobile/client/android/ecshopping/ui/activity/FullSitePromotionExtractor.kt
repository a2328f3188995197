/*
 * Turns a FullSitePromotions wrapper into its promotion so the step can run as an RxJava mapping
 * function.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.sas.FullSitePromotion
import com.yahoo.mobile.client.android.ecshopping.models.sas.FullSitePromotions
import io.reactivex.functions.Function

internal object FullSitePromotionExtractor : Function<FullSitePromotions, FullSitePromotion?> {
    override fun apply(fullSitePromotions: FullSitePromotions): FullSitePromotion? {
        // The nullable value is passed through unchanged, so later steps must handle a missing
        // promotion.
        return fullSitePromotions.fullSitePromotion
    }
}
