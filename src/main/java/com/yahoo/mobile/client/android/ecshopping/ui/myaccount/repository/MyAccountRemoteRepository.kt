/*
 * Builds the account screen's remote data streams: coupon, store and wishlist counts, banners,
 * promotions, repurchase products, targeting and a notification message. Each public method
 * returns an independent RxJava Observable or Single built on one of three client singletons, so
 * calls need no particular order. The only shared state read is the cached unused-coupon data,
 * which lets the shopping coupon count skip a network call. Error handling differs by method: some
 * streams replace errors with a NOT_FOUND item, while others pass errors to the subscriber. Only
 * some streams set the io scheduler themselves.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecshopping.models.membership.ATos
import com.yahoo.mobile.client.android.ecshopping.models.sas.LoyaltyBanner
import com.yahoo.mobile.client.android.ecshopping.models.sas.MyMemberPromotions
import com.yahoo.mobile.client.android.ecshopping.models.sas.TwentyFu
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECRepurchaseProducts
import com.yahoo.mobile.client.android.ecshopping.models.store.CoBrandedCardPromotionDetail
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecshopping.util.NotificationCheckerUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class MyAccountRemoteRepository {

    /**
     * The three clients are looked up once at construction and reused by every method.
     */
    private val shoppingClient = ECShoppingClient.getInstance()
    private val shoppingApiClient = ECShoppingAPIClient.getInstance()
    private val storeClient = ECStoreClient.getInstance()

    private fun getShoppingCouponCount(): Observable<Int> {
        // When cached coupon data exists its total is used directly; otherwise the shopping client
        // is queried and only resultsTotal is kept, clamped to at least 0.
        val shoppingUserUnusedCouponLiveData = ECDataCacheManager.getInstance().shoppingUserUnusedCouponLiveData.value
        return if (shoppingUserUnusedCouponLiveData != null) {
            Observable.just(shoppingUserUnusedCouponLiveData.resultsTotal)
        } else {
            shoppingClient.getMyCoupons(0, 1, "NEVER_REDEEMED", "PREDATED")
                    .map { couponList -> Math.max(0, couponList.resultsTotal) }
                    .toObservable()
        }
    }

    private fun getStoreCouponCount(): Observable<Int> {
        // A negative total is clamped to 0, e.g. -1 becomes 0, so it cannot lower the sum in
        // getCouponCount.
        return storeClient.getUserCoupons(false)
                .map { couponStoreOffersResponse -> Math.max(0, couponStoreOffersResponse.total) }
                .toObservable()
    }

    fun getATos(): Single<ATos> {
        // NOT_FOUND is logged as wrong data but still emitted. Errors are logged and then still
        // reach the subscriber.
        return shoppingClient.getATos()
            .doOnSuccess { atos ->
                if (atos == ATos.NOT_FOUND) {
                    SplunkTracker.getInstance().logWrongData("myATos", atos.toString())
                }
            }
            .doOnError { throwable -> SplunkTracker.getInstance().logRxError("myATos", throwable) }
    }

    fun getCollectionStoreCount(): Observable<Int> {
        return shoppingClient.getCollectionStores(false)
                .map { response -> response.resultsTotal }
                .toObservable()
    }

    fun getCouponCount(): Observable<Int> {
        // zip emits only after both sources have emitted, and it fails if either fails. For
        // example, 3 shopping coupons and 2 store coupons give 5.
        return Observable.zip<Int, Int, Int>(
                getShoppingCouponCount(),
                getStoreCouponCount(),
                BiFunction<Int, Int, Int> { shoppingCouponCount, storeCouponCount -> shoppingCouponCount + storeCouponCount })
    }

    fun getLoyaltyBanner(): Single<LoyaltyBanner> {
        // Draft content is requested only in debug or dogfood builds. Any error becomes
        // LoyaltyBanner.NOT_FOUND, so subscribers never see a failure.
        return shoppingApiClient.graphQLService
                .getLoyaltyBanner(GraphQLBodyBuilder()
                        .includeDraft(ECShoppingApplication.isDebugOrDogfood()).build())
                .subscribeOn(Schedulers.io())
            .onErrorReturnItem(LoyaltyBanner.NOT_FOUND)
    }

    fun getMyAccountNotificationMessage(): Single<String?> {

        // The checks run when the Single is subscribed, on the subscribing thread. The emitted
        // value is never null despite the nullable type.
        return Single.fromCallable {

            var message: String? = null

            // A message is returned only when app notifications are off at system level and the
            // in-app message is enabled; otherwise the result is an empty string.
            if (!NotificationCheckerUtils.areAppSystemNotificationsEnabled(ECShoppingApplication.context)
                    && NotificationCheckerUtils.isMyAccountNotificationMessageEnabled()
            ) {
                val notificationChecker = ShpConfigManager.getNotificationChecker()
                // Without a notification checker in the config, message stays null and the result
                // is the empty string.
                if (notificationChecker != null) {
                    message = notificationChecker.myAccountMessage
                }
            }

            message ?: ""
        }
    }

    fun getMyAccountYahooCardPromotion(): Single<CoBrandedCardPromotionDetail> {
        // Errors from the promotions call are not handled here and reach the subscriber.
        return storeClient
                .coBrandedCardPromotions
                .subscribeOn(Schedulers.io())
                .map { it.shpMyaccountYahooCardPromo }
    }

    fun getMyMemberChannelEntry(): Observable<TwentyFu> {
        // If twentyFu is absent, TwentyFu.NOT_FOUND is emitted instead. A null grid is treated as
        // empty.
        return shoppingApiClient.graphQLService
                .getMyMemberPromotions(GraphQLBodyBuilder()
                        .includeDraft(ECShoppingApplication.isDebugOrDogfood()).build())
                .map(Function<MyMemberPromotions, TwentyFu> { myMemberPromotions ->

                    myMemberPromotions.twentyFu?.let { twentyFu ->
                        var list = twentyFu.twentyFuGrid ?: listOf()
                        // Keep only complete rows of four grid items
                        list = list.subList(0, list.size / 4 * 4)
                        // With 10 grid items, 10 / 4 * 4 = 8, so the last two are dropped. With
                        // fewer than four items the grid becomes empty.
                        twentyFu.copy(twentyFuGrid = list)
                    } ?: TwentyFu.NOT_FOUND
                }).toObservable()
    }

    fun getRepurchaseProducts(): Single<ECRepurchaseProducts> {

        // The query parameters are fixed and the full account cookies go with the request. Any
        // error becomes ECRepurchaseProducts.NOT_FOUND.
        return shoppingApiClient.graphQLService
                .getRepurchaseProducts(ECAccountUtils.getFullCookies(), GraphQLBodyBuilder()
                        .add("limit", 10)
                        .add("fromArchive", true)
                        .add("showOnlyInStock", true)
                        .add("filterCat", true)
                        .add("showOnlyCart", true)
                        .build())
                .subscribeOn(Schedulers.io())
            .onErrorReturnItem(ECRepurchaseProducts.NOT_FOUND)
    }

    fun getUserTargeting(): Observable<UserTargeting> {
        // Errors from the targeting call reach the subscriber unchanged.
        return shoppingClient.userTargeting.toObservable()
    }

    fun getWishListProductCount(): Observable<Int> {
        // The count is the number of wishlist product IDs returned. Errors are passed through.
        return shoppingClient.getAllWishlistProductIdsRx(false)
            .map { it.size }
            .toObservable()
    }
}
