package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.sas.PromoCovers
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils
import io.reactivex.functions.Predicate

/**
 * This predicate returns true if the [PromoCovers] returned from the server is not null or empty,
 * otherwise it returns false.
 */
internal object PromoCoversNotEmptyPredicate : Predicate<PromoCovers> {
  override fun test(promoCovers: PromoCovers): Boolean {
    // False for a null or empty list, so nothing gets stored.
    return ArrayUtils.isNotEmpty(promoCovers.promoCovers)
  }
}
