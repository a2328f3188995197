/*
 * Wraps the store GraphQL endpoints: each method builds a request body with GraphQLBodyBuilder,
 * sends it through the ECShoppingAPIClient GraphQL service and unwraps the model from the
 * response. Two styles coexist: methods returning Single or Observable, and @WorkerThread methods
 * that call blockingGet and turn a NOT_FOUND sentinel into null. Coupons, co-branded card
 * promotions and the set of EDM-subscribed store ids are pushed into ECDataCacheManager live data,
 * so screens observing the cache see the results. Writes such as adding to cart, asking a question
 * or changing EDM subscriptions first fetch a store crumb with the account cookies and send it in
 * the body. The instance listens to account sign-in and sign-out to refill or clear those cached
 * values.
 */
package com.yahoo.mobile.client.android.ecshopping.network;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.gson.GraphQLBodyBuilder;
import com.yahoo.mobile.client.android.ecshopping.models.store.AddStoreCartData;
import com.yahoo.mobile.client.android.ecshopping.models.store.AddStoreCartResponse;
import com.yahoo.mobile.client.android.ecshopping.models.store.Addons;
import com.yahoo.mobile.client.android.ecshopping.models.store.CoBrandedCardPromotions;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPointActivities;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotion;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPurchasingInfo;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESResult;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStoreQna;
import com.yahoo.mobile.client.android.ecshopping.models.store.Freebies;
import com.yahoo.mobile.client.android.ecshopping.models.store.PromoBrands;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreApiResponse;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCompanyInfo;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupons;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.StorePromotionCodes;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreShipCodes;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreTemplate;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.CrossPromotionUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * API Client for Store Operations
 */
public class ECStoreClient implements ECAccountUtils.OnAccountSignInResponse, ECAccountUtils.OnAccountSignOutResponse {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a reference to
     * a partly constructed client.
     */
    private static volatile ECStoreClient sStoreClient = null;

    /**
     * Each instance built here registers itself with ECAccountUtils, so both sign-in and sign-out
     * callbacks below reach it.
     */
    public ECStoreClient() {
        ECAccountUtils.addAccountSignInListener(this);
        ECAccountUtils.addAccountSignOutListener(this);
    }

    /**
     * Lazily creates the shared client; the second null check inside the lock makes two racing
     * threads create only one instance.
     */
    public static ECStoreClient getInstance() {
        if (sStoreClient == null) {
            synchronized (ECStoreClient.class) {
                if (sStoreClient == null) {
                    sStoreClient = new ECStoreClient();
                }
            }
        }

        return sStoreClient;
    }

    /**
     * When logged out this answers false without a request. Because onErrorReturnItem sits before
     * doOnSuccess, a failed request also emits false and still triggers the coupon refresh, so the
     * cached coupon list is reloaded after every attempt made while logged in.
     */
    public Single<Boolean> acquireCoupon(String secretKey) {
        if (!ECAccountUtils.isLogin()) {
            return Single.just(false);
        }

        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("secretKey", secretKey)
                .appendProperty();

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .receiveCoupon(ECAccountUtils.getFullCookies(), query.build())
                .subscribeOn(Schedulers.io())
                .map(StoreApiResponse::isOk)
                .onErrorReturnItem(false)
                .doOnSuccess(this::refreshUserCoupons);
    }

    /**
     * The boolean is ignored; this fires a forced getUserCoupons without keeping the subscription,
     * relying on it to post any changed list to the cache.
     */
    private void refreshUserCoupons(Boolean aBoolean) throws Exception {
        getUserCoupons(true).subscribe();
    }

    /**
     * Get list of cobranded card promotions
     *
     * @return Single value of the co-branded card promotions
     */
    public Single<CoBrandedCardPromotions> getCoBrandedCardPromotions() {
        // Draft promotions are requested only in debug or dogfood builds.
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .appendProperty()
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());

        // A successful result is also posted to the cache's co-branded promotions live data;
        // errors are not caught here and reach the subscriber.
        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getCoBrandedCardPromotions(query.build())
                .subscribeOn(Schedulers.io())
                .map((data) -> data.coBrandedCardPromotions)
                .doOnSuccess((data) -> ECDataCacheManager.getInstance().getCoBrandedCardPromotions().postValue(data));
    }

    @Nullable
    @WorkerThread
    public StoreECouponActivity.StoreEcouponActivities getECouponActivityList(String sid,
                                                                              int start,
                                                                              int count) {
        // An empty sid or a count below 1 returns null without a request; start is passed through
        // unchecked.
        if (TextUtils.isEmpty(sid) || count < 1) {
            return null;
        }

        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("sid", sid)
                .appendProperty()
                .add("activityStatus", "OnGoing")
                .add("start", start)
                .add("count", count);

        // There is no subscribeOn, so the request runs and blocks on the calling thread. Failures
        // become the NOT_FOUND sentinel, which the return below turns into null by identity
        // comparison.
        StoreECouponActivity.StoreEcouponActivities result = ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStoreEcouponActivityList(ECAccountUtils.getFullCookies(),
                        query.build())
                .map((data) -> data.activities)
                .onErrorReturnItem(StoreECouponActivity.StoreEcouponActivities.NOT_FOUND)
                .blockingGet();

        return result == StoreECouponActivity.StoreEcouponActivities.NOT_FOUND ? null : result;
    }

    /**
     * productIds is sent as one string as given; a failed request yields Freebies.NOT_FOUND,
     * emitted as the single item of the returned Observable.
     */
    public Observable<Freebies> getFreebies(String productIds) {
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("productIds", productIds)
                .appendProperty();

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStoreProductFreebies(query.build())
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(Freebies.NOT_FOUND)
                .toObservable();
    }

    /**
     * Same shape as getFreebies: a failure becomes Addons.NOT_FOUND instead of an error.
     */
    public Observable<Addons> getProductAddons(String productIds) {
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("productIds", productIds)
                .appendProperty();

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStoreProductAddons(
                        query.build())
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(Addons.NOT_FOUND)
                .toObservable();
    }

    /**
     * Both flags are sent as 1 to ask for the long description and rating histograms; errors are
     * not caught and reach the subscriber.
     */
    public Single<ESProductDetails> getProductDetails(String productId) {
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("productId", productId)
                .appendProperty()
                .add("showLongDescription", 1)
                .add("showRatingHistograms", 1);

        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getStoreProductDetails(query.build())
                .subscribeOn(Schedulers.io())
                .map((esProductDetailsResult -> esProductDetailsResult.product));
    }

    /**
     * A null or empty id answers NOT_FOUND at once; any request failure also becomes NOT_FOUND, so
     * subscribers never see an error.
     */
    public Single<ESProductItem> getProductItem(@Nullable String productId) {
        if (TextUtils.isEmpty(productId)) {
            return Single.just(ESProductItem.NOT_FOUND);
        }

        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("productId", productId)
                .appendProperty();

        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getItemPageProduct(query.build())
                .subscribeOn(Schedulers.io())
                .map(itemPageProductData -> itemPageProductData.result)
                .onErrorReturnItem(ESProductItem.NOT_FOUND);
    }

    /**
     * Get Promo Brands
     *
     * @return Single value of the Promo Brands
     */
   @Deprecated
    public Single<PromoBrands> getPromoBrands() {
        // Unlike the other queries, this body carries a fixed dataKey and no appendProperty call,
        // and with no subscribeOn the request runs on the subscribing thread. Errors propagate.
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("dataKey", "shoppingapp")
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getBrandsPromo(query.build())
                .map((data) -> data.dsBrands);
    }

    /**
     * Ship ids are comma-joined, so [3, 7] is sent as "3,7". Neither a scheduler nor error
     * handling is applied, so both are left to the caller.
     */
    public Single<StoreShipCodes> getShipCodes(@NonNull String storeId, @NonNull List<Integer> shipIdList) {
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("shipId", TextUtils.join(",", shipIdList))
                .appendProperty()
                .add("isShow", 1);

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStoreShipCodes(query.build());
    }

    @Nullable
    @WorkerThread
    public ESStore getStore(String sid) {
        // blockingGet still blocks the caller even though the request is subscribed on io; any
        // exception, including a request failure rethrown by blockingGet, ends in null.
        try {
            GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                    .add("sid", sid)
                    .appendProperty();

            ESStore store = ECShoppingAPIClient.getInstance().getGraphQLService()
                    .getStore(query.build())
                    .subscribeOn(Schedulers.io())
                    .map(data -> data.store)
                    .blockingGet();

            return store;
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    public Single<StoreCompanyInfo> getStoreCompanyInfo(@Nullable String storeId) {
        // An empty id produces an error Single rather than a request, so subscribers receive the
        // IllegalArgumentException in onError.
        if (TextUtils.isEmpty(storeId)) {
            return Single.error(new IllegalArgumentException("The storeId is invalid"));
        }

        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("storeId", storeId)
                .appendProperty();

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStoreCompanyInfo(query.build())
                .subscribeOn(Schedulers.io())
                .map((data -> data.companyInfo));
    }

    @WorkerThread
    public ESPromotion.ESPromotions getStoreCrossPromotions(String sid, int productCount) {
        // With cross promotion off, this returns a non-null result with an empty promotion list
        // rather than null, so callers can read the list without a request.
        if (!CrossPromotionUtils.isEnabled()) {
            ESPromotion.ESPromotions emptyResult = new ESPromotion.ESPromotions();
            emptyResult.promotion = new ArrayList<>();

            return emptyResult;
        } else {
            // start, count and sortBy are left null, so only the sid is validated, and the request
            // is filtered to the "CrossPromo" audience with the given product count.
            return getStorePromotions(sid, null, null, productCount, null, "CrossPromo");
        }
    }

    @Nullable
    @WorkerThread
    public ESPointActivities getStorePointActivities(String storeId) {
        // No check on storeId; the request blocks the calling thread.
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("storeId", storeId)
                .appendProperty();

        ESPointActivities storePointActivities = ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getStorePointActivities(query.build())
                .onErrorReturnItem(ESPointActivities.NOT_FOUND)
                .blockingGet();

        // Uses equals rather than identity to detect the sentinel, so any result equal to
        // NOT_FOUND also becomes null.
        return ESPointActivities.NOT_FOUND.equals(storePointActivities)
                ? null
                : storePointActivities;
    }

    /**
     * Shared implementation for the public promotion methods. The boxed parameters let wrappers
     * leave start, count and productCount unset. A null start or count skips validation, while a
     * present value below 1 returns null before any request; for example start 0 with count 10
     * gives null.
     */
    @Nullable
    @WorkerThread
    private ESPromotion.ESPromotions getStorePromotions(String sId, Integer start, Integer count, Integer productCount, String sortBy, String audienceFilter) {
        if (TextUtils.isEmpty(sId) || (start != null && start < 1) || (count != null && count < 1)) {
            return null;
        }

        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("sid", sId)
                .add("start", start)
                .add("count", count)
                .add("productCount", productCount)
                .add("sortBy", sortBy)
                .add("audienceFilter", audienceFilter)
                .appendProperty();
        // Blocks until the response arrives; request failures become NOT_FOUND and then null
        // below.
        ESPromotion.ESPromotions result = ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStorePromotionList(query.build())
                .subscribeOn(Schedulers.io())
                .map((esPromotionListData -> esPromotionListData.promotions))
                .onErrorReturnItem(ESPromotion.ESPromotions.NOT_FOUND)
                .blockingGet();

        return ESPromotion.ESPromotions.NOT_FOUND.equals(result)
                ? null
                : result;
    }

    /**
     * Sorted by "end_time", without product data or an audience filter.
     */
    @WorkerThread
    public ESPromotion.ESPromotions getStorePromotions(String sid, int start, int count) {
        return getStorePromotions(sid, start, count, null, "end_time", null);
    }

    /**
     * Passes the caller's sort key and product count straight through, so the same validation
     * applies to start and count.
     */
    @WorkerThread
    public ESPromotion.ESPromotions getStorePromotionsWithProduct(String sid, int start, int count, int productCount, String sortBy) {
        return getStorePromotions(sid, start, count, productCount, sortBy, null);
    }

    /**
     * Get optional purchasing info for the given store
     *
     * @return Single value of the store purchasing info
     */
    public Single<ESPurchasingInfo> getStorePurchasingInfo(String sid) {
        // With no subscribeOn the request runs on the subscribing thread; a failure yields
        // ESPurchasingInfo.NOT_FOUND as a normal value, not null.
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("sid", sid)
                .appendProperty();

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getPurchasingInfo(query.build())
                .onErrorReturnItem(ESPurchasingInfo.NOT_FOUND);
    }

    @Nullable
    @WorkerThread
    public StorePromotionCodes getStorePromotionCodes(@Nullable String sid) {
        // A null or empty sid returns null without a request.
        if (sid == null || sid.isEmpty()) {
            return null;
        }

        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("sid", sid)
                .appendProperty()
                .add("isShow", 1);

        // Blocks on the calling thread; failures become NOT_FOUND, compared by identity below and
        // returned as null.
        StorePromotionCodes result = ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStorePromotionCodes(query.build())
                .subscribeOn(Schedulers.io())
                .map(data -> data.result)
                .onErrorReturnItem(StorePromotionCodes.NOT_FOUND)
                .blockingGet();

        return result == StorePromotionCodes.NOT_FOUND
                ? null
                : result;
    }

    public Single<ESStoreQna> getStoreQna(String storeId, String noteId) {
        // A logged-out user gets an error Single, so subscribers must handle onError for that
        // case.
        if (!ECAccountUtils.isLogin()) {
            return Single.error(new IllegalArgumentException("Should login first"));
        }

        // The noteId argument is sent under the "msgId" key.
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("msgId", noteId)
                .appendProperty();

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStoreQna(ECAccountUtils.getFullCookies(), query.build())
                .subscribeOn(Schedulers.io())
                .map(data -> data.storeQna);
    }

    /**
     * Get the ids of the stores whose edm the current user subscribes to
     */
    public Single<List<String>> getStoreSellerEdmSubscriptionList() {
        // onErrorReturnItem comes after doOnSuccess, so a failed request returns an empty list
        // and leaves the subscriptions cached before untouched.
        GraphQLBodyBuilder query = new GraphQLBodyBuilder().appendProperty();

        // Each store entry in the response is reduced to its storeId and collected, so stores "A"
        // and "B" give ["A", "B"]. The cache receives the ids as a HashSet, which drops
        // duplicates, while the caller gets the list unchanged.
        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStoreSellerEdmSubscriptionList(ECAccountUtils.getFullCookies(), query.build())
                .map(list -> list.storeSellerEdmSubscriptionList)
                .flattenAsObservable(list -> list)
                .map(store -> store.storeId)
                .toList()
                .doOnSuccess((list) ->
                        ECDataCacheManager.getInstance()
                                .getStoreSellerEdmSubscriptionList()
                                .postValue(new HashSet<>(list)))
                .onErrorReturnItem(Collections.emptyList());
    }

    @Nullable
    @WorkerThread
    public StoreTemplate getStoreTemplate(@Nullable String sid) {
        // A null or empty sid returns null without a request.
        if (sid == null || sid.isEmpty()) {
            return null;
        }

        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("sid", sid)
                .appendProperty();

        // Blocks until done; failures become NOT_FOUND, which is compared by identity and returned
        // as null.
        StoreTemplate result = ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStoreTemplate(query.build())
                .subscribeOn(Schedulers.io())
                .map(data -> data.storeTemplate)
                .onErrorReturnItem(StoreTemplate.NOT_FOUND)
                .blockingGet();

        return result == StoreTemplate.NOT_FOUND
                ? null
                : result;
    }

    /**
     * Logged-out callers get NOT_FOUND without a request.
     */
    public Single<StoreCoupons> getUserCoupons(boolean isForceUpdate) {
        if (!ECAccountUtils.isLogin()) {
            return Single.just(StoreCoupons.NOT_FOUND);
        }

        // The cached list is read before the request so it can both short-circuit non-forced calls
        // and be compared with the fresh result.
        final StoreCoupons previousCoupons = ECDataCacheManager.getInstance().getStoreUserCouponLiveData().getValue();
        // Without a forced update, any cached list is returned as is; a forced update or an empty
        // cache goes to the network.
        if (!isForceUpdate && previousCoupons != null) {
            return Single.just(previousCoupons);
        }

        // Fetches a single fixed page of coupons: the first 100 in the waiting-to-activate and
        // active stages.
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("stageFilter", "WaitActivateAndActivate")
                .add("start", 1)
                .add("count", 100)
                .appendProperty();

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStoreCoupons(ECAccountUtils.getFullCookies(), query.build())
                .subscribeOn(Schedulers.io())
                .map(data -> data.myCoupons)
                .doOnSuccess((storeCoupons -> {
                            // Posts only when the new list differs from the earlier cached one per
                            // Objects.equals, so observers are not notified for an identical
                            // reload.
                            if (!Objects.equals(storeCoupons, previousCoupons)) {
                                ECDataCacheManager.getInstance().getStoreUserCouponLiveData().postValue(storeCoupons);
                            }
                        }
                ))
                .onErrorReturnItem(StoreCoupons.NOT_FOUND);
    }

    /**
     * The IntRange annotations are lint hints only; nothing here checks start or count at runtime.
     */
    public Single<StoreCoupons> getUserUsedCoupons(@IntRange(from = 1) int start, @IntRange(from = 1, to = 100) int count) {
        if (!ECAccountUtils.isLogin()) {
            return Single.just(StoreCoupons.NOT_FOUND);
        }

        // Same query as getUserCoupons but for used and deactivated coupons with the caller's
        // paging, and the result is not cached.
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("stageFilter", "UsedAndDeactivate")
                .add("start", start)
                .add("count", count)
                .appendProperty();

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getStoreCoupons(ECAccountUtils.getFullCookies(), query.build())
                .subscribeOn(Schedulers.io())
                .map(data -> data.myCoupons)
                .onErrorReturnItem(StoreCoupons.NOT_FOUND);
    }

    /**
     * Two chained requests: the crumb is fetched with the account cookies, then flatMap sends the
     * cart insert with that crumb. Any failure in either step, or a response missing addStoreCart
     * or its response, yields ESResult.NOT_FOUND instead of an error.
     */
    public Single<ESResult> insertItemIntoCart(@NonNull final StoreAddToCartRequest data) {
        String cookieString = ECAccountUtils.getFullCookies();
        ECShoppingAPIClient apiClient = ECShoppingAPIClient.getInstance();
        return apiClient.getGraphQLApiService()
                .getStoreCrumb(cookieString)
                .subscribeOn(Schedulers.io())
                .flatMap((storeCrumb -> {
                    // cartNumber is always sent as 0.
                    GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                            .add("storeCrumb", storeCrumb.crumb)
                            .add("cartNumber", 0)
                            .add("productId", data.productId)
                            .add("specId", data.specId)
                            .add("storeId", data.storeId);

                    // Addon ids are sent comma-joined, and only when the list has entries; with
                    // none the key is left out.
                    if (ArrayUtils.isNotEmpty(data.addonList)) {
                        query.add("addonProductIds", TextUtils.join(",", data.addonList));
                    }

                    return apiClient.getGraphQLService()
                            .insertStoreCartItem(cookieString, query.build());
                }))
                .map((cartData) -> {
                    AddStoreCartData storeCartData = cartData.addStoreCart;
                    if (storeCartData != null) {
                        AddStoreCartResponse storeCartResponse = storeCartData.response;
                        if (storeCartResponse != null) {
                            return storeCartResponse.result;
                        }
                    }

                    return ESResult.NOT_FOUND;
                })
                .onErrorReturnItem(ESResult.NOT_FOUND);
    }

    /**
     * Adds the item, then on an ok result starts a forced cart reload in ECShoppingClient without
     * waiting for it; the result is passed through unchanged.
     */
    public Single<ESResult> insertItemIntoCartAndUpdateCartCount(@NonNull final StoreAddToCartRequest addToCartRequest) {
        return insertItemIntoCart(addToCartRequest)
                .doOnSuccess(result -> {
                    if (result.isOk()) {
                        ECShoppingClient.getInstance().getCarts(true).subscribe();
                    }
                });
    }

    /**
     * Marked for worker threads because the crumb is fetched with blockingGet while this method
     * runs, before the returned Single is subscribed.
     */
    @WorkerThread
    public Single<Boolean> insertStoreQuestion(final String storeId,
                                               final String title,
                                               final String content) {
        // Logged-out users and an empty storeId both get false without any request.
        if (!ECAccountUtils.isLogin()) {
            return Single.just(false);
        }

        if (TextUtils.isEmpty(storeId)) {
            return Single.just(false);
        }

        String cookieString = ECAccountUtils.getFullCookies();
        ECShoppingAPIClient apiClient = ECShoppingAPIClient.getInstance();
        String storeCrumb = apiClient.getGraphQLApiService()
                .getStoreCrumb(cookieString)
                .map(crumb -> crumb.crumb)
                .subscribeOn(Schedulers.io())
                .blockingGet();
        // Without a crumb the question is not sent and false is returned.
        if (TextUtils.isEmpty(storeCrumb)) {
            return Single.just(false);
        }

        // The crumb fetched above is added after appendProperty, alongside the title and content.
        GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("title", title)
                .add("content", content)
                .appendProperty()
                .add("storeCrumb", storeCrumb);

        // Success is read from the nested response's isOk, and any request failure becomes false.
        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .insertStoreQuestion(cookieString,
                        query.build())
                .subscribeOn(Schedulers.io())
                .map(result -> result.response)
                .map(StoreApiResponse::isOk)
                .onErrorReturnItem(false);
    }

    /**
     * Sign-in failures need no action here.
     */
    @Override
    public void onSignInFailure(int apiResponse) {
    }

    @Override
    public void onSignInSuccess() {
        // Both refreshes run fire-and-forget so the cache fills with the new account's coupons and
        // EDM subscriptions.
        getUserCoupons(true).subscribe();
        getStoreSellerEdmSubscriptionList().subscribe();
    }

    @Override
    public void onSignOut() {
        // Clearing both cached values means no data from the signed-out account stays observable,
        // and a later getUserCoupons(false) cannot return the old list.
        ECDataCacheManager.getInstance().getStoreUserCouponLiveData().postValue(null);
        ECDataCacheManager.getInstance().getStoreSellerEdmSubscriptionList().postValue(null);
    }

    /**
     * Store ids are comma-joined, so ("12", "34") is sent as "12,34". With no subscribeOn or error
     * handling, the crumb request runs on the subscribing thread and failures reach the
     * subscriber.
     */
    public Single<Boolean> subscribeStoreSellerEdm(String... storeIds) {
        String storeIdsString = TextUtils.join(",", storeIds);

        return ECShoppingAPIClient.getInstance().getGraphQLApiService()
                .getStoreCrumb(ECAccountUtils.getFullCookies())
                .map(storeCrumb -> storeCrumb.crumb)
                .flatMap((crumb) -> {
                    GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                            .add("storeCrumb", crumb)
                            .add("storeIds", storeIdsString)
                            .appendProperty();
                    return ECShoppingAPIClient.getInstance().getGraphQLService()
                            .subscribeStoreSellerEdm(ECAccountUtils.getFullCookies(), query.build());
                })
                .map(edm -> edm.isSuccess)
                .doOnSuccess((isSuccess) -> {
                    // On success, the ids are added to a copy of the cached set, or to a new set
                    // when none is cached, and the set is posted back.
                    if (isSuccess) {
                        // Working on a copy leaves the set held by the live data untouched until
                        // the new set is posted; for example a cached {"12"} plus "34" posts
                        // {"12", "34"}.
                        Set<String> prev = ECDataCacheManager.getInstance().getStoreSellerEdmSubscriptionList().getValue();
                        if (prev == null) {
                            prev = new HashSet<>();
                        } else {
                            prev = new HashSet<>(prev);
                        }

                        Collections.addAll(prev, storeIds);

                        ECDataCacheManager.getInstance()
                                .getStoreSellerEdmSubscriptionList()
                                .postValue(prev);
                    }
                });
    }

    /**
     * Mirrors subscribeStoreSellerEdm, with the crumb fetched first and errors left to the
     * subscriber, but removes the ids from the cache on success.
     */
    public Single<Boolean> unsubscribeStoreSellerEdm(String... storeIds) {
        String storeIdsString = TextUtils.join(",", storeIds);

        return ECShoppingAPIClient.getInstance().getGraphQLApiService()
                .getStoreCrumb(ECAccountUtils.getFullCookies())
                .map(storeCrumb -> storeCrumb.crumb)
                .flatMap((crumb) -> {
                    GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                            .add("storeCrumb", crumb)
                            .add("storeIds", storeIdsString)
                            .appendProperty();
                    return ECShoppingAPIClient.getInstance().getGraphQLService()
                            .unsubscribeStoreSellerEdm(ECAccountUtils.getFullCookies(), query.build());
                })
                .map(edm -> edm.isSuccess)
                .doOnSuccess((isSuccess) -> {
                    if (isSuccess) {
                        Set<String> prev = ECDataCacheManager.getInstance().getStoreSellerEdmSubscriptionList().getValue();
                        if (prev == null) {
                            // With no cached set there is nothing to remove from, so nothing is
                            // posted.
                            return;
                        }
                        prev = new HashSet<>(prev);

                        // Removal is done on a copy, so cached {"12", "34"} after unsubscribing
                        // "34" posts {"12"}; ids not in the set are ignored.
                        for (String storeId : storeIds) {
                            prev.remove(storeId);
                        }

                        ECDataCacheManager.getInstance()
                                .getStoreSellerEdmSubscriptionList()
                                .postValue(prev);
                    }
                });
    }

    /**
     * Same as the StoreAddToCartRequest overload: on an ok result a forced cart reload is started
     * without waiting.
     */
    public Single<ESResult> insertItemIntoCartAndUpdateCartCount(@NonNull final ItemPageAddToCartRequest data) {
        return insertItemIntoCart(data)
                .doOnSuccess(result -> {
                    if (result.isOk()) {
                        ECShoppingClient.getInstance().getCarts(true).subscribe();
                    }
                });
    }

    /**
     * Same flow as the StoreAddToCartRequest overload, except the product id comes from data.id
     * and the spec id from getSpecId(). Missing response parts and any failure again yield
     * ESResult.NOT_FOUND.
     */
    public Single<ESResult> insertItemIntoCart(@NonNull final ItemPageAddToCartRequest data) {
        String cookieString = ECAccountUtils.getFullCookies();
        ECShoppingAPIClient apiClient = ECShoppingAPIClient.getInstance();
        return apiClient.getGraphQLApiService()
                .getStoreCrumb(cookieString)
                .subscribeOn(Schedulers.io())
                .flatMap((storeCrumb -> {
                    GraphQLBodyBuilder query = new GraphQLBodyBuilder()
                            .add("storeCrumb", storeCrumb.crumb)
                            .add("cartNumber", 0)
                            .add("productId", data.id)
                            .add("specId", data.getSpecId())
                            .add("storeId", data.storeId);

                    if (ArrayUtils.isNotEmpty(data.addonList)) {
                        query.add("addonProductIds", TextUtils.join(",", data.addonList));
                    }

                    return apiClient.getGraphQLService()
                            .insertStoreCartItem(cookieString, query.build());
                }))
                .map((cartData) -> {
                    AddStoreCartData storeCartData = cartData.addStoreCart;
                    if (storeCartData != null) {
                        AddStoreCartResponse storeCartResponse = storeCartData.response;
                        if (storeCartResponse != null) {
                            return storeCartResponse.result;
                        }
                    }

                    return ESResult.NOT_FOUND;
                })
                .onErrorReturnItem(ESResult.NOT_FOUND);
    }

}
