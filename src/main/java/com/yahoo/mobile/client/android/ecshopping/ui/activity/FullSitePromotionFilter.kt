/*
 * Decides whether a full-site promotion banner may be used for a targeting tag. It passes only
 * when the banner is available, the tag's stored count is below five, and the tag's stored last
 * timestamp does not fall on the current calendar day.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import io.reactivex.functions.Predicate
import java.util.Calendar

internal object FullSitePromotionFilter : Predicate<UserTargeting> {
  override fun test(userTargeting: UserTargeting): Boolean {
    if (userTargeting.isFullSiteBannerAvailable) {
      if (PreferenceUtils.getTargetingTagCount(userTargeting.targetingTag) < 5) {
        val lastActiveTime = PreferenceUtils.getTargetingTagLastTimestamp(userTargeting.targetingTag)
        // Zero or Long.MAX_VALUE means no usable timestamp is recorded, so the tag passes.
        if (lastActiveTime == 0L || lastActiveTime == Long.MAX_VALUE) {
          return true
        } else {
          val lastActiveCalendar = Calendar.getInstance().apply {
            timeInMillis = lastActiveTime
          }
          val currentCalendar = Calendar.getInstance()
          // Day of year alone would match the same date in a different year, so the year is
          // compared too; for example, 5 March last year still passes.
          if (currentCalendar.get(Calendar.DAY_OF_YEAR) != lastActiveCalendar.get(Calendar.DAY_OF_YEAR) ||
            currentCalendar.get(Calendar.YEAR) != lastActiveCalendar.get(Calendar.YEAR)
          ) {
            return true
          }
        }
      }
    }
    return false
  }
}
