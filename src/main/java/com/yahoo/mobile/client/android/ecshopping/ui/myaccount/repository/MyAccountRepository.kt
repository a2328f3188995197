/*
 * Serves the data for the account screen as RxJava streams built from a remote and a local source.
 * Most properties pass a remote Single straight through. Each property is a getter, so every read
 * builds a new stream. The card promotion first checks a close-time window, then an in-memory
 * cache, and only then the network. The counters zip the local control panel items with three
 * remote counts, and the promotions take the first of two filtered sources that passes its check.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.models.membership.ATos
import com.yahoo.mobile.client.android.ecshopping.models.sas.LoyaltyBanner
import com.yahoo.mobile.client.android.ecshopping.models.sas.TwentyFu
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECRepurchaseProducts
import com.yahoo.mobile.client.android.ecshopping.models.store.CoBrandedCardPromotionDetail
import com.yahoo.mobile.client.android.ecshopping.models.store.CoBrandedCardPromotions
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.TimeUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function4

class MyAccountRepository(private val remoteRepository: MyAccountRemoteRepository, private val localRepository: MyAccountLocalRepository) {
    val loyaltyBanner: Single<LoyaltyBanner>
        get() = remoteRepository.getLoyaltyBanner()

    val myAccountNotificationMessage: Single<String?>
        get() = remoteRepository.getMyAccountNotificationMessage()

    fun getMyAccountYahooCardPromotion(forceUpdate: Boolean): Single<CoBrandedCardPromotionDetail> {
        // While the last close time of the promotion has not passed the time check, an empty
        // detail is returned and neither the cache nor the network is used.
        if (!TimeUtils.isNowExceedExpectedTime(PreferenceUtils.getMyAccountCoBrandedCardPromotionLastCloseTime(), 2, 1)) {
            return Single.just(CoBrandedCardPromotionDetail())
        }
        // The cache is consulted only when not forcing an update; a missing cache or a null
        // promotion falls through to the remote call.
        if (!forceUpdate) {
            val coBrandedCardPromotions = ECDataCacheManager.getInstance().coBrandedCardPromotions.value as CoBrandedCardPromotions?
            val promotionDetail = coBrandedCardPromotions?.shpMyaccountYahooCardPromo
            if (promotionDetail != null) {
                return Single.just(promotionDetail)
            }
        }
        return remoteRepository.getMyAccountYahooCardPromotion()
    }

    val controlPanelItems: Single<List<Int>>
        get() {
            return localRepository.getControlPanelItems()
        }

    val controlPanelItemCounters: Observable<List<Int>>
        get() {
            // zip pairs the nth emission of all four sources and emits only once each has emitted.
            // The result has the same size and order as the menu items, and items it does not
            // recognise get 0. Example: items [favorite stores, coupon, other] with counts 3, 5
            // and 7 give [3, 5, 0].
            return Observable.zip(localRepository.getControlPanelItems().toObservable(),
                    remoteRepository.getCollectionStoreCount(),
                    remoteRepository.getCouponCount(),
                    remoteRepository.getWishListProductCount(),
                    Function4 { menuItems: List<Int>, collectionStoreCount: Int, couponCount: Int, wishListProductCount: Int ->
                        menuItems.map {
                            when (it) {
                                R.string.shp_favorite_stores -> collectionStoreCount
                                R.string.shp_coupon -> couponCount
                                R.string.shp_faverite_and_foot_print -> wishListProductCount
                                else -> 0
                            }
                        }
                    }
            )
        }

    val repurchaseProducts: Single<ECRepurchaseProducts>
        get() = remoteRepository.getRepurchaseProducts()

    val aTos: Single<ATos>
        get() = remoteRepository.getATos()

    /**
     * concat subscribes to the targeting source only after the member channel source completes
     * without an item passing its filter. firstElement keeps the first passing item and is empty
     * if neither source has one.
     */
    val myAccountPromotions: Observable<Any>
        get() = Observable.concat(remoteRepository.getMyMemberChannelEntry().filter(TwentyFu::isAvailable),
                remoteRepository.getUserTargeting().filter(UserTargeting::isPromotionBannerAvailable)).firstElement().toObservable()
}
