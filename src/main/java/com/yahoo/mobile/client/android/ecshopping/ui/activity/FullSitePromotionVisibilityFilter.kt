package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.sas.FullSitePromotion
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.TimeUtils
import io.reactivex.functions.Predicate
import java.util.Calendar

/**
 * Lets a promotion through unless the same id was already shown during the current promotion day.
 */
internal object FullSitePromotionVisibilityFilter : Predicate<FullSitePromotion> {
    override fun test(fullSitePromotion: FullSitePromotion): Boolean {
        // The force-enable preference skips every other check.
        if (PreferenceUtils.isFullSiteBannerForceEnabled()) return true
        val bannerShowedId = PreferenceUtils.getBannerShowedId()
        // A promotion other than the last one shown always passes.
        if (bannerShowedId != fullSitePromotion.id) {
            return true
        }
        // This fullSitePromotion is the same as the last time showed,
        // check last showed time
        val bannerShowedTime = PreferenceUtils.getBannerShowedTime()
        val preShowTime = Calendar.getInstance()
        preShowTime.timeInMillis = bannerShowedTime
        val curTime = Calendar.getInstance()
        // Don't show the banner for the same promotion twice if show time and
        // current time are the same date
        return !TimeUtils.isTheSamePromotionDay(preShowTime, curTime)
    }
}
