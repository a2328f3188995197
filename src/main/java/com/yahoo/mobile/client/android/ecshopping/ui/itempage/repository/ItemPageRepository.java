/*
 * Base item page data access shared by the combo pack and shopping repositories. Most methods hand
 * back the client's Single unchanged. The co-branded card promotion and credit card AD calls first
 * read the current value held by ECDataCacheManager and fall back to a network request only when
 * that value is missing.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository;

import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CartCount;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CreditCardAD;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CreditCardADs;
import com.yahoo.mobile.client.android.ecshopping.models.store.CoBrandedCardPromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.store.CoBrandedCardPromotions;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Have functions to provide Item Page data needings access
 *
 * Including:
 * 1. Credit Card AD from backend
 * 2. Co-branded card promotion data
 */
public abstract class ItemPageRepository {

    public Single<MNCPrismResult> getRecommendProducts(String productIds, int start, int count) {
        return ECShoppingClient.getInstance().getViewAlsoView(productIds, start, count);
    }

    public Single<MNCPrismResult> getSimilarProducts(String productId) {
        // Always asks for 20 results starting at offset 0. The combo pack subclass calls this with
        // a c-prefixed product id.
        return ECShoppingClient.getInstance().getSimilarProducts(productId, 0, 20);
    }

    /**
     * Returns the cached co-branded card promotion if present, otherwise fetches it
     */
    public Observable<CoBrandedCardPromotionDetail> getCoBrandedCardPromotion() {
        final CoBrandedCardPromotions coBrandedCardPromotions = ECDataCacheManager.getInstance()
                .getCoBrandedCardPromotions()
                .getValue();

        // A cached promotions object is used only when its shpItemYahooCardPromo is set. Otherwise
        // the network request runs, even if the cache holds an object.
        if (coBrandedCardPromotions != null &&
                coBrandedCardPromotions.shpItemYahooCardPromo != null) {
            return Observable.just(coBrandedCardPromotions.shpItemYahooCardPromo);
        }

        // On failure an empty CoBrandedCardPromotionDetail is emitted instead of an error.
        return ECStoreClient.getInstance()
                .getCoBrandedCardPromotions()
                .map(response -> response.shpItemYahooCardPromo)
                .onErrorReturnItem(new CoBrandedCardPromotionDetail())
                .toObservable();
    }

    public Single<CreditCardAD> getCreditCardAD() {
        final CreditCardAD creditCardAD = ECDataCacheManager.getInstance()
                .getCreditCardAD()
                .getValue();

        if (creditCardAD != null) {
            return Single.just(creditCardAD);
        }

        // Unlike the promotion call, this network fallback has no error handling, so failures
        // reach the subscriber.
        return ECShoppingClient.getInstance().getCreditCardAD();
    }

    public Single<CreditCardADs> getCreditCardAds() {
        return ECShoppingClient.getInstance().getCreditCardAds();
    }

    public Single<CartCount> getCarts(boolean hideLoading) {
        return ECShoppingClient.getInstance().getCarts(hideLoading);
    }
}
