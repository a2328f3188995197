/*
 * Consumer that hands the full ad's image URL from a targeting result to BitmapUtils.preloadImage;
 * a null targeting or ad yields a null URL.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting
import com.yahoo.mobile.client.android.ecshopping.util.BitmapUtils
import io.reactivex.functions.Consumer

internal object FullSitePromotionPreloader : Consumer<UserTargeting> {
  override fun accept(userTargeting: UserTargeting?) {
    userTargeting?.fullAds?.imgUrl.also {
      BitmapUtils.preloadImage(it, true)
    }
  }
}
