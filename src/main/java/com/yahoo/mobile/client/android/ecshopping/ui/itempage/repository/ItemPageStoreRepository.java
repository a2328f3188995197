/*
 * Serves the store-side item page. Products, add-ons, freebies, coupons, shipping codes, point
 * activities and cart insertion come from the ECStoreClient singleton, while promise wordings and
 * wish-list changes go through ECShoppingClient. getShippingCodes, getPromises and
 * getStorePointActivities replace a failure with an empty list. acquireCoupon, getAddons,
 * getFreebies, getProduct, getCoupons and insertItemIntoCart let errors through. The wish-list
 * methods return DEFAULT_ERROR without a request when the product details or their id are missing.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult;
import com.yahoo.mobile.client.android.ecshopping.models.store.Addons;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPointActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESResult;
import com.yahoo.mobile.client.android.ecshopping.models.store.Freebies;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupon;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupons;
import com.yahoo.mobile.client.android.ecshopping.models.store.StorePromotionCodes;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemPageStoreRepository extends ItemPageRepository {

    public Observable<Boolean> acquireCoupon(String couponId) {
        // Unlike the shopping repository, the client already emits a Boolean here, so no mapping
        // is needed.
        return ECStoreClient.getInstance().acquireCoupon(couponId).toObservable();
    }

    /**
     * Determine addons of this product
     */
    public Observable<Addons> getAddons(String productId) {
        return ECStoreClient.getInstance().getProductAddons(productId);
    }

    public Observable<StoreCoupons> getCoupons(boolean forceRefresh) {
        // Single.zip waits for both the coupon request and the used-coupon request (made with
        // arguments 1 and 100), and fails if either one fails. The total is the sum of both
        // totals, for example 3 + 5 = 8. The list holds the unused coupons first, then the used
        // ones, and a side whose list is empty adds nothing.
        return Single.zip(
                ECStoreClient.getInstance().getUserCoupons(forceRefresh),
                ECStoreClient.getInstance().getUserUsedCoupons(1, 100),
                (userCoupons, userUsedCoupons) -> {
                    int couponsTotal = userCoupons.total + userUsedCoupons.total;
                    List<StoreCoupon> couponList = new ArrayList<>();
                    if (ArrayUtils.isNotEmpty(userCoupons.ecoupon)) {
                        couponList.addAll(userCoupons.ecoupon);
                    }
                    if (ArrayUtils.isNotEmpty(userUsedCoupons.ecoupon)) {
                        couponList.addAll(userUsedCoupons.ecoupon);
                    }
                    return new StoreCoupons(couponsTotal, couponList);
        }).toObservable();
    }

    /**
     * Determine freebie of this product
     */
    public Observable<Freebies> getFreebies(String productId) {
        return ECStoreClient.getInstance().getFreebies(productId);
    }

    public Observable<ESProductItem> getProduct(@NonNull String productId) {
        return ECStoreClient.getInstance().getProductItem(productId).toObservable();
    }

    public Observable<List<ProductPromises.ProductPromise>> getPromises() {
        // The same promises call as the shopping repository, but this one keeps the store
        // wordings. On failure it gives an empty list.
        return ECShoppingClient.getInstance().getProductPromises()
                .map(productPromises -> productPromises.storePromiseWordings)
                .onErrorReturnItem(Collections.emptyList())
                .toObservable();
    }

    public Observable<List<StorePromotionCodes.Campaign>> getShippingCodes(@NonNull String productId, @NonNull List<ESProductDetails.Shipping> shippingList) {
        // Gets the shipping ids in the order of shippingList. An empty list still makes the
        // request, with no ids.
        List<Integer> shippingIdList = new ArrayList<>();
        for (ESProductDetails.Shipping shipping : shippingList) {
            shippingIdList.add(shipping.shippingId);
        }
        // The campaigns are taken out of the nested response. Any failure, including a null step
        // during these maps, becomes an empty list.
        return ECStoreClient.getInstance().getShipCodes(productId, shippingIdList)
                .map(storeShipCodes -> storeShipCodes.storeShipCodes)
                .map(storePromotionCodes -> storePromotionCodes.campaigns)
                .onErrorReturnItem(Collections.emptyList())
                .toObservable();
    }

    public Observable<List<ESPointActivity>> getStorePointActivities(String brandCodeName) {
        // fromCallable puts off the synchronous client call until someone subscribes, and
        // subscribeOn runs it on the io scheduler. A thrown exception or a null pointActivity
        // becomes an empty list.
        return Observable.fromCallable(() -> ECStoreClient.getInstance().getStorePointActivities(brandCodeName))
                .subscribeOn(Schedulers.io())
                .map(esPointActivities -> esPointActivities.pointActivity)
                .onErrorReturnItem(Collections.emptyList());
    }

    public Observable<ESResult> insertItemIntoCart(ItemPageAddToCartRequest itemPageAddToCartRequest) {
        return ECStoreClient.getInstance().insertItemIntoCart(itemPageAddToCartRequest).toObservable();
    }

    public Observable<ECResult> insertItemIntoWishList(@Nullable ESProductDetails productDetails) {
        // Missing details or a missing id return DEFAULT_ERROR straight away, without a request.
        // Failures in the request itself are passed on as errors, not replaced.
        if (productDetails == null || productDetails.productId == null) {
            return Observable.just(ECResult.DEFAULT_ERROR);
        }
        return ECShoppingClient.getInstance().addProductToWishList(productDetails.productId)
                .toObservable();
    }

    public Observable<ECResult> removeWishListItem(@Nullable ESProductDetails productDetails) {
        if (productDetails == null || productDetails.productId == null) {
            return Observable.just(ECResult.DEFAULT_ERROR);
        }
        return ECShoppingClient.getInstance().removeProductFromWishList(productDetails.productId)
                .toObservable();
    }
}
