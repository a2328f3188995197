/*
 * Fetches promo covers on the IO scheduler and keeps the result only when its list is non-empty,
 * then stores that list in PromoCoverManager.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverManager
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.awaitSingleOrNull

/**
 * This method loads the available promo covers and
 * stores them in the [PromoCoverManager]
 */
internal suspend fun ECShoppingActivity.loadPromoCovers() {
  // Any failure is swallowed, and like an empty result it leaves the existing PromoCoverManager
  // value untouched.
  runCatching {
    ECShoppingClient
      .getInstance()
      .promoCovers
      .subscribeOn(Schedulers.io())
      .filter(PromoCoversNotEmptyPredicate)
      .awaitSingleOrNull()
  }.getOrNull()?.also {
    PromoCoverManager.promoCovers = it.promoCovers
  }
}
