package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverManager
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await

/**
 * This method loads the available promo covers and
 * stores them in the [PromoCoverManager]
 */
internal suspend fun ECShoppingActivity.loadPromoCovers() {
  // Any failure yields null, leaving the stored promo covers unchanged.
  runCatching {
    ECShoppingClient
      .getInstance()
      .promoCovers
      .subscribeOn(Schedulers.io())
      .filter(PromoCoversNotEmptyPredicate)
      .await()
  }.getOrNull()?.also {
    PromoCoverManager.setPromoCovers(it.promoCovers)
  }
}
