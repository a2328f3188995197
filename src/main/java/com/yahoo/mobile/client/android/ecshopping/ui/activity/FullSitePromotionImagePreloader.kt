/*
 * Passes a promotion's image URL to BitmapUtils.preloadImage so the step can run as an RxJava
 * consumer.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.sas.FullSitePromotion
import com.yahoo.mobile.client.android.ecshopping.util.BitmapUtils
import io.reactivex.functions.Consumer

internal object FullSitePromotionImagePreloader : Consumer<FullSitePromotion> {
    override fun accept(fullSitePromotion: FullSitePromotion?) {
        // A null promotion sends a null URL onward instead of failing here.
        BitmapUtils.preloadImage(fullSitePromotion?.imageUrl, true)
    }
}
