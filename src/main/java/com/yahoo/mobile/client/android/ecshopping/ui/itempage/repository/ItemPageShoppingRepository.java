/*
 * Wraps the shopping-backend calls an item page needs as RxJava Observables: coupons, cart
 * additions, category paths, combo pack and category promotions, promise wordings, similar
 * products and wish-list changes. Most methods get one result from the ECShoppingClient singleton
 * and turn it into an Observable. Several of them replace a failure with an empty list or
 * ECResult.DEFAULT_ERROR, so the subscriber gets a value instead of an error.
 * getRelevantPromotionList and getSimilarProducts both start from getCategoryPath. The first
 * reverses that path through ReverseListFunction, which calls back into reverseList at the bottom
 * of this class.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.deputy.AddProductInfo;
import com.yahoo.mobile.client.android.ecshopping.models.sas.Category;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAcquireCouponStatus;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionPackModuleRequest;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionPackModuleRequestPromotion;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionsPackModulePromotion;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.sql.ECBrandStoreDataManager;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotion;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public abstract class ItemPageShoppingRepository extends ItemPageRepository {

    /**
     *  Acquire the coupon and emit whether it is available.
     * @param couponId : coupon id
     */
    public Observable<Boolean> acquireCoupon(String couponId) {
        // Only the availability flag of the status is emitted. A failed request is not caught here
        // and reaches the subscriber as an error.
        return ECShoppingClient.getInstance().acquireCoupon(couponId)
                .toObservable()
                .map(ECAcquireCouponStatus::isAvailable);
    }

    /**
     * Add product to shopping cart
     * @param buNumber : buNumber
     * @param addToCartReq : request
     */
    @NonNull
    public Observable<AddToCartResult> addToCart(int buNumber, @NonNull AddToCartRequest addToCartReq) {
        // The request is subscribed on the io scheduler, so the caller only has to choose where it
        // observes the result.
        return ECShoppingClient.getInstance().addToCart(buNumber, addToCartReq)
                .subscribeOn(Schedulers.io())
                .toObservable();
    }

    /**
     * Retrieve information about the parent categories of the specific category
     */
    public Observable<List<Category>> getCategoryPath(int categoryId, int level) {
        // No scheduler is set here. getRelevantPromotionList and getSimilarProducts each add
        // subscribeOn(Schedulers.io()) themselves.
        return ECShoppingClient.getInstance().getCategoryPath(categoryId, level).toObservable();
    }

    public Observable<List<PromotionsPackModulePromotion>> getComboPackPromotion(List<ItemPageComboPackPromotion> itemPageComboPackPromotions) {
        // Gets one request entry per input promotion, each typed PromotionType.PP and carrying
        // that promotion's id and swCode. An empty input still sends a request, with no promotions
        // in it.
        PromotionPackModuleRequest request = new PromotionPackModuleRequest();
        for (ItemPageComboPackPromotion itemPageComboPackPromotion : itemPageComboPackPromotions) {
            request.promotions.add(new PromotionPackModuleRequestPromotion(itemPageComboPackPromotion.id, PromotionType.PP, itemPageComboPackPromotion.swCode));
        }
        // Any failure becomes an empty list, so the caller cannot tell a failed call from one that
        // found no promotions.
        return ECShoppingClient.getInstance().getPromotionPackModule(request)
                .toObservable()
                .map(promotionsPackModule -> promotionsPackModule.promotions)
                .onErrorReturnItem(Collections.emptyList());
    }

    public Observable<List<ProductPromises.ProductPromise>> getPromises() {
        // Only the shopping wordings are taken from the shared promises response; the store
        // repository reads storePromiseWordings from the same call.
        return ECShoppingClient.getInstance().getProductPromises()
                .toObservable()
                .map(productPromises -> productPromises.shoppingPromiseWordings)
                .onErrorReturnItem(Collections.emptyList());
    }

    /**
     *  Determine relevant promotion info of item page
     *
     */
    public Observable<List<CategoryPromotions.CategoryPromotion>> getRelevantPromotionList(int categoryId, int level) {
        // Trace for a path [A, B, C]: the path is reversed to [C, B, A], and concatMapSingle asks
        // for each category's promotions one at a time, in that order. Because distinct keeps the
        // first occurrence of each id, a promotion listed under both C and A is kept as C's.
        // take(10) stops after ten promotions, which also cancels any requests still pending. A
        // failure for one category becomes an empty CategoryPromotions and the stream goes on, but
        // a failure in getCategoryPath itself is not caught.
        return getCategoryPath(categoryId, level)
                .map(ReverseListFunction.INSTANCE)
                .flatMap(Observable::fromIterable)
                .concatMapSingle(category ->
                        ECShoppingAPIClient.getInstance().getMAPIService().getPromotionsByCategory(category.id, category.level)
                                .onErrorReturnItem(new CategoryPromotions()))
                .flatMap(categoryPromotions -> {
                    // A response with a null result or a null promotions list adds nothing to the
                    // stream; this is also the path for the empty object put in place after a
                    // failed request.
                    CategoryPromotions.Result result = categoryPromotions.result;
                    if (result != null) {
                        List<CategoryPromotions.CategoryPromotion> promotions = result.promotions;
                        if (promotions != null) {
                            return Observable.fromIterable(promotions);
                        }
                    }
                    return Observable.empty();
                })
                .filter(categoryPromotion -> categoryPromotion.getRule() != null && categoryPromotion.getRule().type != PromotionRuleType.COMBO_PACK)
                .distinct(CategoryPromotions.CategoryPromotion::getId)
                .take(10)
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io());
    }

    /**
     *  Emit similar products if the category path matches an allowed category, otherwise an empty result
     *
     */
    public Observable<MNCPrismResult> getSimilarProducts(String productId, int categoryId, int level) {
        // zipWith pairs the single category path with the single allowed-category response, so the
        // check below runs once both have arrived. If either request fails, the whole Observable
        // fails.
        return getCategoryPath(categoryId, level)
                .subscribeOn(Schedulers.io())
                .zipWith(ECShoppingClient.getInstance().getSimilarProductAllowedCategoryList().toObservable(),
                        (categoryPath, allowedCategoryList) -> {
                            // An empty path or an empty allowed-id list means similar products are
                            // not allowed, and no search is made.
                            if (ArrayUtils.isEmpty(categoryPath) || ArrayUtils.isEmpty(allowedCategoryList.catIds)) {
                                return Boolean.FALSE;
                            }
                            // A category matches only if its level equals catLevel and its id is
                            // one of catIds. For example, with catLevel 2 and catIds [10, 20], a
                            // path containing a level-2 category with id 20 gives TRUE, while a
                            // level-3 category with id 20 does not.
                            for (int allowedCatId : allowedCategoryList.catIds) {
                                for (Category category : categoryPath) {
                                    if (category.level == allowedCategoryList.catLevel && category.id == allowedCatId) {
                                        return Boolean.TRUE;
                                    }
                                }
                            }
                            return Boolean.FALSE;
                        })
                .flatMap(isSimilarProductAllowed -> similarProductsOrEmpty(productId, isSimilarProductAllowed));
    }

    public Observable<ECCouponList> getUserCoupons(boolean isRefresh) {
        // A logged-out user gets ECCouponList.EMPTY without any network call.
        if (!ECAccountUtils.isLogin()) {
            return Observable.just(ECCouponList.EMPTY);
        }
        if (!isRefresh) {
            // The cached value is used only when it holds at least one coupon. A null or empty
            // cache falls through to a fresh request, and that response is not written back to the
            // cache here.
            ECCouponList cachedCouponList = ECDataCacheManager.getInstance().getShoppingUserUnusedCouponLiveData().getValue();
            if (cachedCouponList != null && ArrayUtils.isNotEmpty(cachedCouponList.coupons)) {
                return Observable.just(cachedCouponList);
            }
        }
        return ECShoppingClient.getInstance().getMyUnusedCoupons()
                .subscribeOn(Schedulers.io())
                .toObservable();
    }

    public Observable<ECResult> insertItemIntoReplenishNotifyList(Product product, AddProductInfo addProductInfo) {
        // Calls the same wish-list client as insertItemIntoWishList, but passes the whole product,
        // a true flag and addProductInfo. Errors become DEFAULT_ERROR.
        return ECShoppingClient.getInstance().addProductToWishList(product, true, addProductInfo)
                .toObservable()
                .onErrorReturnItem(ECResult.DEFAULT_ERROR);
    }

    public Observable<ECResult> insertItemIntoWishList(Product product) {
        return ECShoppingClient.getInstance().addProductToWishList(product.id)
                .toObservable()
                .onErrorReturnItem(ECResult.DEFAULT_ERROR);
    }

    public boolean isFlagshipItemPageCueShown() {
        return PreferenceUtils.getIsFlagshipItemPageCueShown();
    }

    @WorkerThread
    public ECBrandStore queryBrandStore(int type, int orgId) {
        return ECBrandStoreDataManager.getInstance().queryBrandStore(type, orgId);
    }

    public Observable<ECResult> removeWishListItem(Product product) {
        return ECShoppingClient.getInstance().removeProductFromWishList(product.id)
                .toObservable()
                .onErrorReturnItem(ECResult.DEFAULT_ERROR);
    }

    //region == private functions ==

    private ObservableSource<MNCPrismResult> similarProductsOrEmpty(String productId, Boolean isSimilarProductAllowed) {
        // When the flag is false, an empty MNCPrismResult is emitted, so subscribers always get a
        // result. When it is true, the search is delegated to the single-argument
        // getSimilarProducts overload.
        return isSimilarProductAllowed ? getSimilarProducts(productId).toObservable() : Observable.just(new MNCPrismResult());
    }
    //endregion

    static List reverseList(List list) throws Exception {
        Collections.reverse(list);
        return list;
    }
}
