/*
 * Builds one new-arrivals module from the logged-in user's favorite sellers. Ids from the
 * favorite-sellers response feed booth-listing requests for the first 8 sellers, each asking for 3
 * products. Products without a valid image URL are dropped, and the rest are converted, shuffled
 * and trimmed. Any error in the chain yields an empty list instead of failing.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import android.webkit.URLUtil
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.internal.NewArrivalsUIModule
import com.yahoo.mobile.client.android.ecauction.util.extension.toECHit
import io.reactivex.Observable
import java.util.Random

class FavoriteSellersNewArrivalsTask : Task<List<NewArrivalsUIModule>> {

    companion object {
        private const val SELLER_COUNT_LIMITATION = 8
        private const val ITEM_COUNT_FOR_EACH_SELLER = 3
        private const val MAX_NEW_ARRIVAL_ITEM_COUNT = 5
    }


    override fun shouldExecute() = ECAccountManager.getInstance().isLogin

    override fun execute() = ApiClient.getFavoriteSellersIdCollection()
        .flattenAsObservable {
            it.ecid
        }
        .switchIfEmpty(Observable.empty<String>())
        .take(SELLER_COUNT_LIMITATION.toLong())
        .flatMap {
            // flatMap merges the concurrent seller requests, so products arrive in completion
            // order rather than seller order.
            ApiClient.getBoothListings(it, null, 0, 0, ITEM_COUNT_FOR_EACH_SELLER).toObservable()
        }
        .flatMap {
            Observable.fromIterable(it.products)
        }
        .filter {
            URLUtil.isValidUrl(it.imageUrl)
        }
        .map {
            it.toECHit()
        }
        .toList()
        .map {
            it.shuffle(random = Random(TimesUtils.getCurrentTime(true)))
            // At most 8 × 3 = 24 hits reach here, and 5 are kept; with only 3 hits, all 3 stay.
            it.subList(0, Math.min(MAX_NEW_ARRIVAL_ITEM_COUNT, it.size))
        }
        .map {
            listOf(NewArrivalsUIModule(600, it))
        }
        .onErrorReturn { listOf() }
        .toObservable()
}
