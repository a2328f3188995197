/*
 * Singleton client that builds requests for shopping data and user state and returns each one as
 * an RxJava Single or Completable: categories, promotions and combo packs, coupons, wish lists,
 * store collections, cart counts, membership checks and flash sales. Most calls go to services
 * obtained from ECShoppingAPIClient, and two searches go through the Monocle SRP data source.
 * Calls that need authorization first get a token from getTokenRx, which caches it in mToken and
 * drops it when the cookies change, a fetch fails or the user signs out. Results that screens
 * observe are posted to ECDataCacheManager LiveData, and several getters return that cached value
 * instead of making a request. The constructor registers the instance for sign-in, sign-out and
 * cookie-refresh callbacks, and those callbacks reset the token and ATos caches and then either
 * refetch or null out the cached per-user data.
 */
package com.yahoo.mobile.client.android.ecshopping.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.deputy.AddProductInfo;
import com.yahoo.mobile.client.android.ecshopping.deputy.DealsApiParams;
import com.yahoo.mobile.client.android.ecshopping.gson.ECGsonCreator;
import com.yahoo.mobile.client.android.ecshopping.gson.GraphQLBody;
import com.yahoo.mobile.client.android.ecshopping.gson.GraphQLBodyBuilder;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.membership.ATos;
import com.yahoo.mobile.client.android.ecshopping.models.membership.ActionResult;
import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge;
import com.yahoo.mobile.client.android.ecshopping.models.membership.Crumb;
import com.yahoo.mobile.client.android.ecshopping.models.membership.Kimochi;
import com.yahoo.mobile.client.android.ecshopping.models.sas.BestSellers;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CartCount;
import com.yahoo.mobile.client.android.ecshopping.models.sas.Category;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryL2Ad;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryWithChildren;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CheckInPoints;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStoreType;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStores;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CoverImage;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CreditCardAD;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DailyDealProduct;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DsCategoryTab;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DsCategoryTabFilter;
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsFlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsTaxonomyCategory;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.NSMProducts;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductMsgData;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises;
import com.yahoo.mobile.client.android.ecshopping.models.sas.PromoCovers;
import com.yahoo.mobile.client.android.ecshopping.models.sas.SimilarItemCategories;
import com.yahoo.mobile.client.android.ecshopping.models.sas.Store;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayFlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting;
import com.yahoo.mobile.client.android.ecshopping.models.sas.WishListProduct;
import com.yahoo.mobile.client.android.ecshopping.models.sas.WishLists;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AppVersions;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CouponAppliedProductImages;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CreditCardADs;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DealPromotionType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAcquireCouponStatus;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCategoryEgs;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleBuyToken;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleWssid;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECMyAccountRedeemData;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductCouponList;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductExtra;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECToken;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECVVIPStatus;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.LongDescription;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionCategories;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionPackModuleRequest;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProductStatus;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProducts;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProductsDescriptions;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionsPackModule;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.RushBuyFailResponse;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.YDHTData;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.YDHTResult;
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient;
import com.yahoo.mobile.client.android.ecshopping.network.util.Predicate;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.DeepLinkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.GraphQLShoppingException;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PhoneUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.RushBuyTokenException;
import com.yahoo.mobile.client.android.monocle.criteria.MNCExtraCriteria;
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult;
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener;
import com.yahoo.mobile.client.android.monocle.network.MNCDefaultSrpDataSource;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.security.auth.login.LoginException;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Client to get Shopping data
 *
 */
public class ECShoppingClient implements ECAccountUtils.OnAccountSignInResponse,
        ECAccountUtils.OnAccountSignOutResponse, ECAccountUtils.OnCookiesRefreshResponse {
    private static final String TAG = ECShoppingClient.class.getSimpleName();

    /**
     * Sent as the propertyId field of the GraphQL body in getProductMsg.
     */
    private static final String PROPERTY_ID = "644506";

    /**
     * Sent as appId to the challenge, action, dry-run, Kimochi and ATos membership calls; the
     * crumb request does not take it.
     */
    private static final String MEMBERSHIP_APP_ID = "media-tw";

    /**
     * Number of times getTokenRx resubscribes after a failed token request, so one call can reach
     * the token endpoint up to four times before the error reaches clearTokenOnError.
     */
    private static final int MAX_NUM_RETRIES = 3;

    /**
     * Lint-only constraint on the status varargs of getMyCoupons; with SOURCE retention it leaves
     * nothing at runtime.
     */
    @StringDef({
            MY_COUPON_ALL,
            MY_COUPON_NEVER_REDEEMED,
            MY_COUPON_PARTIALLY_REDEEMED,
            MY_COUPON_TOTALLY_REDEEMED,
            MY_COUPON_OUTDATED,
            MY_COUPON_DEACTIVATED,
            MY_COUPON_STOPPED,
            MY_COUPON_PREDATED,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MY_COUPON_STATUS {}

    /**
     * Status strings that are joined with commas into the coupon service's status filter:
     * getAcquirableCoupons sends ALL, getMyUnusedCoupons combines NEVER_REDEEMED with PREDATED,
     * and getMyTotalRedeemedCoupons sends TOTALLY_REDEEMED.
     */
    public static final String MY_COUPON_ALL = "ALL";
    public static final String MY_COUPON_NEVER_REDEEMED = "NEVER_REDEEMED";
    public static final String MY_COUPON_PARTIALLY_REDEEMED = "PARTIALLY_REDEEMED";
    public static final String MY_COUPON_TOTALLY_REDEEMED = "TOTALLY_REDEEMED";
    public static final String MY_COUPON_OUTDATED = "OUTDATED";
    public static final String MY_COUPON_DEACTIVATED = "DEACTIVATED";
    public static final String MY_COUPON_STOPPED = "STOPPED";
    public static final String MY_COUPON_PREDATED = "PREDATED";

    /**
     * Upper bound for the page size that getMyCoupons sends, and the limit used when the cached
     * unused and fully redeemed coupon lists are refreshed; larger limits are clamped to it.
     */
    public static final int MY_COUPON_CHECK_LIMIT = 100;

    /**
     * Joined as "ALL,APP" into the tag argument of getAcquirableCoupons.
     */
    private static final String[] TAGS = {"ALL", "APP"};

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * client to other threads.
     */
    private static volatile ECShoppingClient sShoppingClient = null;

    /**
     * Gson from ECGsonCreator, used to turn the hand-built wish-list JSON string into the
     * JsonObject request body.
     */
    private final Gson mGson = ECGsonCreator.createGson();
    /**
     * Cached auth token. It is volatile because io threads write it in storeTokenIfCookiesMatch
     * and clearTokenOnError while callers read it on their own threads. Null means the next
     * getTokenRx call goes to the network.
     */
    private volatile String mToken;
    /**
     * Last ATos response. getATos reuses it only while it is agreed, getATosUrl only while its URL
     * is available, and sign-in or sign-out clears it.
     */
    private volatile ATos mATos;
    /**
     * Application context passed to the constructor; here it only resolves the busy-system string
     * that parseAcquireCouponError logs.
     */
    private Context mContext;

    /**
     * Private, so getInstance is the only creator. Because the listeners are registered here and
     * this class never unregisters them, the single instance receives every sign-in, sign-out and
     * cookie-refresh event.
     */
    private ECShoppingClient(@NonNull Context context) {
        mContext = context;
        ECAccountUtils.addAccountSignInListener(this);
        ECAccountUtils.addAccountSignOutListener(this);
        ECAccountUtils.addCookiesRefreshListener(this);
    }

    /**
     * Lazily creates the singleton with double-checked locking. The unsynchronized null check
     * keeps the common path free of locks, and the second check inside the lock stops two threads
     * that both saw null from each building a client.
     */
    public static ECShoppingClient getInstance() {
        if (sShoppingClient == null) {
            synchronized (ECStoreClient.class) {
                if (sShoppingClient == null) {
                    sShoppingClient = new ECShoppingClient(ECShoppingApplication.getContext());
                }
            }
        }
        return sShoppingClient;
    }

    /**
     * loadBestSaleProducts
     *
     * @param cid       Shopping Category ID
     * @param hits      Product size
     * @param spaceId   Space ID of the request
     * @param emitter   RxJava 2 SingleEmitter
     */
    private void loadBestSaleProducts(String cid, int hits, String spaceId, final SingleEmitter emitter) {
        // Monocle search criteria for the first hits items of category cid, starting at offset 0
        // with sort key -sales and the caller's spaceId; every value is a string, so the ints are
        // converted.
        MNCExtraCriteria mNCExtraCriteria = new MNCExtraCriteria();
        mNCExtraCriteria.put("cid", cid);
        mNCExtraCriteria.put("property", "sas");
        mNCExtraCriteria.put("searchTarget", "ecItem");
        mNCExtraCriteria.put("offset", String.valueOf(0));
        mNCExtraCriteria.put("hits", String.valueOf(hits));
        mNCExtraCriteria.put("sort", "-sales");
        mNCExtraCriteria.put("spaceId", spaceId);

        MNCSearchConditionData data = new MNCSearchConditionData();
        data.setExtraCriteria(mNCExtraCriteria);
        MNCDefaultSrpDataSource source = new MNCDefaultSrpDataSource();
        // Bridges the callback API to the Single: success forwards the search result, and failure
        // wraps only the message in a RuntimeException, so the numeric code is dropped.
        source.load(data, new IMNCSrpDataLoadedListener() {
            @Override
            public void onSuccess(@NonNull MNCSearchResult result) {
                emitter.onSuccess(result);
            }

            @Override
            public void onFailure(int code, @NonNull String msg) {
                emitter.onError(new RuntimeException(msg));
            }
        });
    }

    /**
     * getBestSaleProducts
     *
     * @param cid       Shopping Category ID
     * @param spaceId   Space ID of the request
     * @param hits      Product size
     */
    @NonNull
    public Single<MNCSearchResult> getBestSaleProducts(@NonNull String cid, @NonNull String spaceId,
                                                       @IntRange(from = 0) int hits) {
        // Single.create defers the search until subscription, so each subscriber starts its own
        // request and nothing is sent without a subscriber.
        return Single.create(emitter -> loadBestSaleProducts(cid, hits, spaceId, emitter));
    }

    /**
     * get category data by pid
     *
     * @param categoryId    Shopping Category ID
     */
    public Single<Category> getCategory(int categoryId, int level) {
        // All three category methods send the same id and level and differ only in which part of
        // shoppingCategory they map. Here any failure becomes an empty Category instead of an
        // error.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("id", String.valueOf(categoryId))
                .add("level", String.valueOf(level));

        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getCategory(builder.build())
                .map(gson -> gson.shoppingCategory)
                .onErrorReturnItem(new Category());
    }

    /**
     * get category tree
     *
     * @param categoryId    Shopping Category ID
     */
    public Single<List<Category>> getCategoryPath(int categoryId, int level) {
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("id", String.valueOf(categoryId))
                .add("level", String.valueOf(level));

        // Same request as getCategory, mapped to the path list. A null shoppingCategory or path
        // makes the map fail, and onErrorReturnItem turns that, like a network error, into an
        // empty list.
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getCategory(builder.build())
                .map(gson -> gson.shoppingCategory.path)
                .onErrorReturnItem(Collections.emptyList());
    }

    /**
     * get category tree by pid list
     *
     * @param categoryId    Shopping Category ID
     */
    public Single<List<Category>> getSubCategory(int categoryId, int level) {
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("id", String.valueOf(categoryId))
                .add("level", String.valueOf(level));

        // Same request again, mapped to the child category list; a failure or a null result gives
        // an empty list.
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getCategory(builder.build())
                .map(gson -> gson.shoppingCategory.category)
                .onErrorReturnItem(Collections.emptyList());
    }

    /**
     * get recommended stores
     */
    public Single<List<FlagshipStore>> getRecommendedFlagshipStores(@IntRange(from = 0) int size) {
        // Asks for the first size personal brands, sent with the full account cookies.
        // subscribeOn(io) moves the request off the caller's thread, and errors give an empty
        // list.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("offset", 0)
                .add("limit", size);

        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getPersonalBrands(ECAccountUtils.getFullCookies(), builder.build())
                .subscribeOn(Schedulers.io())
                .map(gson -> gson.flagshipStores)
                .onErrorReturnItem(Collections.emptyList());
    }

    /**
     * get NSM products
     */
    public Single<NSMProducts> getNSMProducts(String assemblyId, int offset, int size) {
        // Unlike most getters here, this sets no scheduler and no fallback, so the caller chooses
        // the thread and handles errors.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("id", assemblyId)
                .add("offset", offset)
                .add("limit", size);

        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getNSMProducts(builder.build());

    }

    /**
     * get category/assembly mapping
     */
    public Single<List<EgsTaxonomyCategory>> getTaxonomyCategory() {
        // A successful, non-empty tree is also posted to the shared taxonomy LiveData; an empty
        // tree is not posted, so observers keep any earlier value. Failures give an empty list and
        // post nothing.
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getTaxonomyCategory()
                .map(gson -> gson.shoppingCategoryEgsTree)
                .doOnSuccess(result -> {

                    if (!result.isEmpty()) {
                        ECDataCacheManager.getInstance()
                                .getTaxonomyLevelOneAndTwo()
                                .postValue(result);
                    }

                })
                .onErrorReturnItem(Collections.emptyList());
    }

    /**
     * get flagship stores of brands
     */
    @Deprecated
    public Single<List<EgsFlagshipStore>> getAllFlagshipStore() {

        // Returns brandStoreList, or an empty list on any failure.
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getAllBrands()
                .map(gson -> gson.brandStoreList)
                .onErrorReturnItem(Collections.emptyList());

    }

    /**
     * acquirable campaign
     */
    public Single<ECCouponList> getAcquirableCoupons(int offset, int limit, @Nullable String storeId) {
        // Positional arguments to getCouponsV2: no campaign ids, status ALL, tags "ALL,APP", the
        // optional store id, the page window, three nulls, and the ACQUIRABLE type as the last
        // argument.
        return ECShoppingAPIClient
                .getInstance()
                .getCouponAPIService()
                .getCouponsV2(null, MY_COUPON_ALL, TextUtils.join(",", TAGS),
                        storeId, offset, limit, null, null, null, "ACQUIRABLE");
    }

    /**
     * get coupons by campaign ids
     */
    public Single<ECCouponList> getCouponsByIds(String... campaignIds) {
        // An empty id array is rejected before any request. Otherwise the ids are joined with
        // commas and the limit equals the id count, so three ids give offset 0 and limit 3 and all
        // of them fit on one page.
        if (ArrayUtils.isEmpty(campaignIds)) {
            return Single.error(new IllegalArgumentException("campaignIds is invalid"));
        }
        return ECShoppingAPIClient
                .getInstance()
                .getCouponAPIService()
                .getCouponsV2(TextUtils.join(",", campaignIds), null, null, null, 0,
                        ArrayUtils.getLengthSafe(campaignIds), null, null, null, null);
    }

    /**
     * get promotion products
     */
    @NonNull
    public Single<PromotionProducts> getPromotionProducts(@NonNull String promotionId, @NonNull String type,
                                                          @NonNull DeliveryType deliveryType, @NonNull ECConstants.PromotionSortType sortType,
                                                          int offset, int limit, @Nullable ECConstants.CategoryLevel level,
                                                          @Nullable Integer categoryId, @Nullable Integer taxonomyId,
                                                          @Nullable String viewCode) {
        // The query map always carries the delivery type, page window, sort and the CART_BUY
        // product status; each optional filter below is added only when a value is present.
        Map<String, String> params = new ArrayMap<>();
        params.put("deliveryType", deliveryType.toString());
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("sort", sortType.toString());
        params.put("productStatus", PromotionProductStatus.CART_BUY.toString());

        if (level != null) {
            params.put("categoryLevel", level.toString());
        }
        if (categoryId != null) {
            params.put("categoryId", String.valueOf(categoryId));
        }
        // Only a positive taxonomyId is sent as a filter, while the expand check below tests only
        // for non-null.
        if (taxonomyId != null && taxonomyId > 0) {
            params.put("taxonomyId", String.valueOf(taxonomyId));
        }
        if (!TextUtils.isEmpty(viewCode)) {
            params.put("viewCode", viewCode);
        }

        // The list becomes one comma-joined value, for example
        // "includedGifts,giftChoices,taxonomyPath" when a taxonomyId is given and
        // "includedGifts,giftChoices" when it is null.
        List<String> expandFields = new ArrayList<>();
        expandFields.add("includedGifts");
        expandFields.add("giftChoices");
        if (taxonomyId != null) {
            expandFields.add("taxonomyPath");
        }
        params.put("expandFields", TextUtils.join(",", expandFields));

        ECShoppingAPIClient api = ECShoppingAPIClient.getInstance();
        return api.getMAPIService().getPromotionProductsV2(promotionId, type, params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * get category L2 Ad data
     */
    public Single<CategoryL2Ad> getCategoryL2Ad(String categoryID) {
        // Draft content is requested only in debug or dogfood builds. The result is mapped to
        // categoryL2Ad, and errors are left to the caller.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("id", categoryID)
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());
        ECShoppingAPIClient api = ECShoppingAPIClient.getInstance();
        return api.getGraphQLService().getCategoryL2Ads(builder.build())
                .subscribeOn(Schedulers.io())
                .map(data -> data.categoryL2Ad);
    }

    /**
     * get top sale for three third category
     */
    @NonNull
    public Single<BestSellers> getCategoryHotSale(String categoryIdsParam) {
        // categoryIdsParam is sent exactly as given, so the caller must format the id list itself;
        // the account cookies go with the GraphQL request and errors are not caught.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("categoryIds", categoryIdsParam);

        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getCategoryHotSale(ECAccountUtils.getFullCookies(), builder.build());
    }

    /**
     * Get promotion categories
     */
    public Single<PromotionCategories> getPromotionCategories(String id) {
        // The two true flags are passed positionally to the MAPI promotion-categories call; the
        // request runs on the io scheduler and errors reach the caller.
        return ECShoppingAPIClient
                .getInstance()
                .getMAPIService()
                .getPromotionCategories(id, true, true)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Get all brands
     */
    public Single<List<ECCategoryEgs.Category>> getAllBrands() {
        // Requests the auction categories, keeps only the entry whose catId equals the fixed id
        // string, and emits that entry's subCategories. If no entry matches, first(...) emits the
        // empty default list instead of an error.
        return ECShoppingAPIClient
                .getInstance()
                .getAuctionService()
                .getCategories(2)
                .flattenAsObservable(catEgs -> catEgs.categories)
                .filter(category -> "25734323".equals(category.catId))
                .map(category -> category.subCategories)
                .first(Collections.emptyList());
    }

    /**
     * Get flag ship store hot sale
     */
    public Single<List<MNCProduct>> getFlagshipStoreHotSale(@NonNull String assemblyId,
                                                            @IntRange(from = 0) int hits) {
        // Wraps the callback-based store search in a Single and keeps only its product list.
        return Single.<MNCSearchResult>create(emitter -> loadFlagshipStoreProducts(assemblyId, hits, emitter))
                .map(MNCSearchResult::getProducts);
    }

    private void loadFlagshipStoreProducts(String assemblyId, int hits, final SingleEmitter emitter) {
        // Criteria for a store search by assemblyId: both store-search flags are "1", and the
        // first hits items come back with sort key -sales, like loadBestSaleProducts but with no
        // category or space id.
        MNCExtraCriteria mNCExtraCriteria = new MNCExtraCriteria();
        mNCExtraCriteria.put("storeIds", assemblyId);
        mNCExtraCriteria.put("property", "sas");
        mNCExtraCriteria.put("isStoreSearch", "1");
        mNCExtraCriteria.put("isShoppingStoreSearch", "1");
        mNCExtraCriteria.put("searchTarget", "ecItem");
        mNCExtraCriteria.put("offset", String.valueOf(0));
        mNCExtraCriteria.put("hits", String.valueOf(hits));
        mNCExtraCriteria.put("sort", "-sales");

        MNCSearchConditionData data = new MNCSearchConditionData();
        data.setExtraCriteria(mNCExtraCriteria);
        MNCDefaultSrpDataSource source = new MNCDefaultSrpDataSource();
        // Same callback bridge as in loadBestSaleProducts: a failure reaches the subscriber as a
        // RuntimeException that carries only the message.
        source.load(data, new IMNCSrpDataLoadedListener() {
            @Override
            public void onSuccess(@NonNull MNCSearchResult result) {
                emitter.onSuccess(result);
            }

            @Override
            public void onFailure(int code, @NonNull String msg) {
                emitter.onError(new RuntimeException(msg));
            }
        });
    }

    /**
     * Get product credit card AD
     */
    @NonNull
    public Single<CreditCardAD> getCreditCardAD() {
        // Each success is also posted to the shared credit-card LiveData, so observers update even
        // when the caller ignores the value. Failures are not cached and reach the caller.
        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getProductCreditCardAD()
                .subscribeOn(Schedulers.io())
                .map(ad -> ad.creditCardAD)
                .doOnSuccess(ecCreditCardAD ->
                        ECDataCacheManager.getInstance()
                                .getCreditCardAD()
                                .postValue(ecCreditCardAD));
    }

    /**
     * Get credit card ADs from cache or API
     */
    public Single<CreditCardADs> getCreditCardAds() {
        // Cache first: any non-null cached value short-circuits the network, and only a successful
        // fetch fills the cache, so the request repeats on each call until one succeeds.
        CreditCardADs value = ECDataCacheManager.getInstance()
                .getCreditCardADs()
                .getValue();
        if (value != null) {
            return Single.just(value);
        }
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getCreditCardADs(builder.build())
                .subscribeOn(Schedulers.io())
                .map(data -> data.creditCardADs)
                .doOnSuccess(creditCardADs ->
                        ECDataCacheManager.getInstance()
                                .getCreditCardADs()
                                .postValue(creditCardADs));
    }

    /**
     * Get DS Category Tab Filter
     */
    @NonNull
    public Single<DsCategoryTabFilter> getDsCategoryTabFilter() {
        // Errors are logged through SplunkTracker.logRxError under "dsCategoryTabFilter" and still
        // reach the subscriber, because doOnError does not consume them.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder().includeDraft(
                ECShoppingApplication.isDebugOrDogfood());
        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getDsCategoryTabFilters(builder.build())
                .doOnError(error -> SplunkTracker.getInstance().logRxError("dsCategoryTabFilter", error))
                .map(filters -> filters.dsCategoryTabFilter);
    }

    /**
     * Get DS Category Tab
     */
    @NonNull
    public Single<DsCategoryTab> getDsCategoryTab(@Nullable String tabId) {
        // tabId may be null and is sent as given, and enableP13n is always true. Errors are logged
        // under "dsCategoryTab" before they propagate.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("tabId", tabId)
                .add("enableP13n", true)
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());
        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getDsCategoryTab(builder.build())
                .doOnError(error -> SplunkTracker.getInstance().logRxError("dsCategoryTab", error))
                .map(tabs -> tabs.dsCategoryTab);
    }

    /**
     * Get membership crumb
     */
    public Single<String> getMembershipCrumb() {
        // Extracts the crumb string with Crumb::getCrumb; doAction fetches a new crumb this way
        // before every action.
        return ECShoppingAPIClient.getInstance().getMembershipService()
            .getCrumb(ECAccountUtils.getFullCookies())
            .subscribeOn(Schedulers.io())
            .map(Crumb::getCrumb);
    }

    /**
     * get WishList
     */
    @WorkerThread
    @Nullable
    private WishLists getWishlistProductIdsSAS() {

        // Blocking read of the wish-list product ids. getToken may itself block on a token
        // request, so this must run off the main thread.
        String fullCookies = ECAccountUtils.getFullCookies();
        String authToken = getToken(false);

        WishLists collectionWishList = null;

        // blockingGet rethrows any failure here, and the catch prints it and leaves the result
        // null, which buildIdSet treats as an empty set.
        try {
            collectionWishList = ECShoppingAPIClient.getInstance()
            .getCollectionAPIService()
                .dumpProductIds(fullCookies, authToken).blockingGet();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return collectionWishList;

    }

    /**
     * Get FlagshipStore info
     */
    public Single<FlagshipStore> getFlagshipStore(@Nullable String assemblyId) {
        // An empty id fails before any request. Otherwise only the first store of the response is
        // returned, and an empty store list makes get(0) throw, which reaches the subscriber as an
        // error.
        if (TextUtils.isEmpty(assemblyId)) {
            return Single.error(new IllegalArgumentException("moduleId is invalid"));
        }
        return ECShoppingAPIClient
                .getInstance()
                .getGraphQLService()
                .getBrands(new GraphQLBodyBuilder().add("moduleIds", assemblyId).build())
                .map(gson -> gson.flagshipStores)
                .map(stores -> stores.get(0))
                .subscribeOn(Schedulers.io());

    }

    /**
     * Loads the NEWLY_MIP promotions for the window and page that DealsApiParams computes and
     * turns each promotion into a big daily-deal card; any failure gives an empty list.
     */
    @SuppressLint("CheckResult")
    public Single<List<DailyDealProduct>> getNewlyMIPItems() {
        DealsApiParams apiParams = new DealsApiParams(ECConstants.DealType.NEWLY_MIP);
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("offset", apiParams.offset)
                .add("limit", apiParams.count)
                .add("startTime", String.valueOf(apiParams.startTime))
                .add("endTime", String.valueOf(apiParams.endTime));
        // flatMapIterable with a result selector emits one DailyDealProduct for each promotion in
        // result.promotions, built from that promotion alone, and toList gathers them in response
        // order.
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getPromotionList(builder.build())
                .toObservable()
                .flatMapIterable(promotionListData -> promotionListData.result.promotions, (promotionListData, promotion) -> {
                    DailyDealProduct deal = new DailyDealProduct();
                    deal.itemType = ECConstants.DailyDealItemType.DEAL_BIG;
                    deal.title = promotion.getTitle();
                    deal.subtitle = promotion.getSubTitle();
                    deal.promotionText = promotion.getDiscountText();
                    deal.deliveryTypes = promotion.getDeliveryTypes();
                    deal.image = promotion.getImages();
                    // A URL that already points at a shopping host is kept as it is; any other URL
                    // is treated as a path and the shopping host is put in front of it.
                    deal.url = DeepLinkUtils.isShoppingHost(Uri.parse(promotion.getUrl()))
                            ? promotion.getUrl() : "https://tw.buy.yahoo.com" + promotion.getUrl();
                    // Defaults to MIP. The URL path then picks ComboPack for the combo onsale
                    // path; any other path keeps MIP. For example "/activity/onsale/combo?x=1"
                    // gives ComboPack, because getPath ignores the query.
                    deal.promotionType = DealPromotionType.MIP;
                    if (!TextUtils.isEmpty(promotion.getUrl())){
                        Uri uri = Uri.parse(promotion.getUrl());
                        if ("/activity/onsale/combo".equals(uri.getPath())){
                            deal.promotionType = DealPromotionType.ComboPack;
                        } else if ("/activity/onsale".equals(uri.getPath())){
                            deal.promotionType = DealPromotionType.MIP;
                        }
                    }
                    return deal;
                })
                .toList()
                .onErrorReturnItem(Collections.emptyList());
    }

    /**
     * Fetches the account's redeem data by placing the encoded ajax endpoint into the WebConstants
     * inject URL format, then parses the raw response body with ECMyAccountRedeemData.parseData.
     */
    @NonNull
    @WorkerThread
    public Single<ECMyAccountRedeemData> getMyAccountRedeemData() {
        String decodeApi = String.format(WebConstants.URL_FORMAT_INJECT_MDYSD,
                Uri.encode("https://m.tw.buy.yahoo.com/myaccount/ajax/redeemData"));
        return sendShoppingAuthRequest(decodeApi)
                .map(ECMyAccountRedeemData::parseData);
    }

    /**
     * count is sent as a string and topSales as 1 or 0, together with the account cookies; errors
     * reach the caller.
     */
    @NonNull
    public Single<BestSellers> getBestSellers(int count, boolean topSales) {
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("count", String.valueOf(count))
                .add("topSales", topSales ? 1 : 0);

        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getBestSellers(ECAccountUtils.getFullCookies(), builder.build());
    }

    /**
     * gte taxonomy sub categories of products
     */
    public Single<SimilarItemCategories.ItemCategory> getSimilarProductAllowedCategoryList() {
        // Preference cache first: a non-empty cached string that parses as ItemCategory JSON is
        // returned without a request, and a string that fails to parse falls through to the
        // network.
        String cachedCategoriesString = PreferenceUtils.getSimilarProductAllowedCategoriesCacheString();

        //cache available
        if (!TextUtils.isEmpty(cachedCategoriesString)) {
            try {
                //cache is json String
                SimilarItemCategories.ItemCategory itemCategory = new Gson().fromJson(
                        cachedCategoriesString, SimilarItemCategories.ItemCategory.class);
                return Single.just(itemCategory);
            } catch (JsonSyntaxException jsonSyntaxException) {
                //cache format not match, treat empty cache, go to logical flow
            }
        }

        // On a cache miss or an unreadable cache, only the first category of the response is used,
        // and on success it is written back to preferences as JSON for later calls.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getSimilarItemCategories(builder.build())
                .map(gson -> {
                    if (ArrayUtils.isEmpty(gson.categories)) {
                        return null;
                    }
                    return gson.categories.get(0);
                })
                .doOnSuccess(itemCategory ->
                        PreferenceUtils.setSimilarProductAllowedCategoriesCacheString(
                                new Gson().toJson(itemCategory)));
    }

    /**
     * get protions packs by moduleIds
     */
    public Single<PromotionsPackModule> getPromotionPackModule(@NonNull PromotionPackModuleRequest request) {
        // The request object is passed whole as the GraphQL body payload; the call runs on the io
        // scheduler and errors reach the caller.
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getPromotionPackModule(new GraphQLBody<>(request))
                .subscribeOn(Schedulers.io());
    }

    /**
     * get promotion detail
     */
    @NonNull
    public Single<PromotionDetail> getPromotionDetail(@NonNull String promotionId, @NonNull String type,
                                                      @Nullable List<String> expandList, @Nullable String viewCode) {
        // Optional query map: expandFields is a comma-joined list, so ["a","b"] becomes "a,b", and
        // it is left out when the list is null or empty; viewCode is left out when it is empty.
        Map<String, String> params = new ArrayMap<>();
        if (expandList != null && !expandList.isEmpty()) {
            params.put("expandFields", TextUtils.join(",", expandList));
        }
        if (!TextUtils.isEmpty(viewCode)) {
            params.put("viewCode", viewCode);
        }

        ECShoppingAPIClient api = ECShoppingAPIClient.getInstance();
        return api.getMAPIService().getPromotionDetail(promotionId, type, params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * get combo pack products description
     */
    @NonNull
    public Single<PromotionProductsDescriptions> getComboPackProductDescriptions(@NonNull String promotionId,
                                                                                 @Nullable String viewCode) {
        // Combo packs use promotion type "PP" with a fixed first page of 20 items in RECOMMEND
        // order; a non-empty viewCode is forwarded.
        Map<String, String> params = new ArrayMap<>();
        params.put("offset", "0");
        params.put("limit", "20");
        params.put("sort", "RECOMMEND");
        if (!TextUtils.isEmpty(viewCode)) {
            params.put("viewCode", viewCode);
        }
        ECShoppingAPIClient api = ECShoppingAPIClient.getInstance();
        return api.getMAPIService()
                .getPromotionProductsDescriptionV2(promotionId, "PP", params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * get combo pack products
     */
    @NonNull
    public Single<PromotionProducts> getComboPackProducts(@NonNull String promotionId, boolean expandDetailDescription,
                                                          @Nullable String viewCode) {
        // Same fixed page as the description call. taxonomyPath is always expanded here and
        // detailDescription only on request, so true gives
        // "includedGifts,giftChoices,taxonomyPath,detailDescription".
        Map<String, String> params = new ArrayMap<>();
        params.put("offset", "0");
        params.put("limit", "20");
        params.put("sort", "RECOMMEND");
        if (!TextUtils.isEmpty(viewCode)) {
            params.put("viewCode", viewCode);
        }
        List<String> expandFields = new ArrayList<>();
        expandFields.add("includedGifts");
        expandFields.add("giftChoices");
        expandFields.add("taxonomyPath");
        if (expandDetailDescription) {
            expandFields.add("detailDescription");
        }
        params.put("expandFields", TextUtils.join(",", expandFields));
        return ECShoppingAPIClient.getInstance().getMAPIService()
                .getPromotionProductsV2(promotionId, "PP", params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * get combo pack description
     */
    @NonNull
    public Single<LongDescription> getComboPackDescription(@NonNull String promotionId,
                                                           @Nullable String viewCode) {
        // viewCode goes straight into the call and may be null.
        ECShoppingAPIClient api = ECShoppingAPIClient.getInstance();
        return api.getMAPIService().getPromotionLongDescription(promotionId, "PP", viewCode)
                .subscribeOn(Schedulers.io());
    }

    /**
     * get combo pack
     */
    @NonNull
    public Single<PromotionDetail> getComboPackDetail(@NonNull String promotionId, boolean expandDescription,
                                                      @Nullable String viewCode) {
        // expandDescription adds "longDescription,categories" to the combo pack detail; with
        // neither option set, the query map is empty.
        Map<String, String> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(viewCode)) {
            params.put("viewCode", viewCode);
        }
        if (expandDescription) {
            params.put("expandFields", "longDescription,categories");
        }
        ECShoppingAPIClient api = ECShoppingAPIClient.getInstance();
        return api.getMAPIService().getPromotionDetail(promotionId, "PP", params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * get EGS product recommended
     */
    private Single<MNCPrismResult> getRecommendedProducts(String assemblyId, String invokeType, int offset, int hits) {
        // The prism response is read as a raw string and parsed with the Monocle prism parser's
        // parseV2. invokeType is "img" from getSimilarProducts and "vv" from getViewAlsoView.
        return ECShoppingAPIClient.getInstance().getPrismService()
                .getRecommendedItems(assemblyId, invokeType, offset, hits)
                .map(ResponseBody::string)
                .map(MonocleUtils.getMonoclePrismResultParser()::parseV2);
    }

    /**
     * Get Categories with children with categoryId
     */
    public Single<CategoryWithChildren> getCategoryWithChildren(@NonNull String categoryId) {
        // excludeEgsDraft is "0" in debug or dogfood builds and "1" otherwise, the reverse of
        // includeDraft elsewhere; failures map to CategoryWithChildren.NOT_FOUND.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("id", categoryId)
                .add("excludeEgsDraft", ECShoppingApplication.isDebugOrDogfood() ? "0" : "1");

        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getCategoryWithChildren(builder.build())
                .subscribeOn(Schedulers.io())
                .map(data -> data.categoryWithChildren)
                .onErrorReturnItem(CategoryWithChildren.NOT_FOUND);
    }

    /**
     * Get VVIP status
     */
    public Single<ECVVIPStatus> getVVIPStatus() {
        // Debug or dogfood builds with the VVIP force preference skip the network and report level
        // 2.
        if (ECShoppingApplication.isDebugOrDogfood() && PreferenceUtils.isVVIPForceEnabled()) {
            ECVVIPStatus vvipStatus = new ECVVIPStatus();
            vvipStatus.level = 2;
            return Single.just(vvipStatus);
        }

        // Gets the token first, then the status, sent with cookies and token. A signed-out user, a
        // token failure or an API failure all become ECVVIPStatus.NOT_FOUND.
        return getTokenRx(false)
                .flatMap(authToken -> ECShoppingAPIClient.getInstance().getMAPIService()
                        .getVVIPStatus(ECAccountUtils.getFullCookies(), authToken))
                .onErrorReturnItem(ECVVIPStatus.NOT_FOUND);
    }

    /**
     * Get coupons by product id
     */
    public Single<ECProductCouponList> getCouponsByProduct(String product) {
        // getToken runs and blocks while this Single is built, before any subscription, so the
        // caller must be off the main thread. A null token is passed on as it is, and the sort
        // argument is "+redeemEndTs".
        return ECShoppingAPIClient.getInstance().getCouponAPIService()
                .getCouponsByProduct(ECAccountUtils.getFullCookies(), getToken(false), product, "+redeemEndTs");
    }

    /**
     * Acquire coupon
     */
    public Single<ECAcquireCouponStatus> acquireCoupon(@NonNull String couponId) {
        // Overload with no store id.
        return acquireCoupon(couponId, null);
    }

    public Single<ECAcquireCouponStatus> acquireCoupon(@NonNull String couponId,
                                                       @Nullable String storeId) {
        // Any error from getTokenRx, such as a signed-out user, gives a default
        // ECAcquireCouponStatus. HTTP errors from the acquire call itself are decoded earlier, in
        // acquireCouponSingle.
        return getTokenRx(false)
                .flatMap(authToken -> acquireCouponSingle(couponId, storeId, authToken))
                .onErrorReturnItem(new ECAcquireCouponStatus());
    }

    /**
     * Get hidden acquirable coupon
     */

    @NonNull
    public Single<ECCouponList> getHiddenAcquirableCoupon(@Nullable String campaignId, @Nullable String viewCode) {
        // Both values are required, and a null in either fails before any request. Paging and the
        // remaining filters are passed as null, with the HIDDEN_ACQUIRABLE type last.
        if (campaignId == null || viewCode == null) {
            return Single.error(new IllegalArgumentException("campaignId or viewCode is invalid"));
        }
        return ECShoppingAPIClient.getInstance()
                .getCouponAPIService()
                .getCouponsV2(campaignId, null, null, null, null,
                        null, null, null, viewCode, "HIDDEN_ACQUIRABLE");
    }

    /**
     * An empty id list returns the empty list at once. Otherwise the GraphQL body gets the
     * comma-joined ids and limit 5, and errors fall back to that same empty list instance.
     */
    public Single<List<CouponAppliedProductImages>> getCouponAppliedProductImages(List<String> couponIds) {
        List<CouponAppliedProductImages> images = new ArrayList<>();
        if (ArrayUtils.isEmpty(couponIds)) {
            return Single.just(images);
        }
        String couponIdString = TextUtils.join(",", couponIds);
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("limit", Integer.valueOf(5))
                .add("couponIds", couponIdString);
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getCouponImages(builder.build())
                .map(model -> model.couponImages)
                .onErrorReturnItem(images);
    }

    /**
     * The trailing "true" is passed positionally with the category and app id. Failures become
     * Challenge.NOT_FOUND, and the request runs on the io scheduler.
     */
    public Single<Challenge> getChallenge(String category) {
        ECShoppingAPIClient api = ECShoppingAPIClient.getInstance();
        return api.getMembershipService().getChallenge(ECAccountUtils.getFullCookies(), category,
                MEMBERSHIP_APP_ID, "true")
                .onErrorReturnItem(Challenge.NOT_FOUND)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The dry run sends only appId, without the crumb that doAction adds; failures map to
     * ActionResult.NOT_FOUND.
     */
    public Single<ActionResult> doActionDryRun(String action) {
        JsonObject params = new JsonObject();
        params.addProperty("appId", MEMBERSHIP_APP_ID);
        return ECShoppingAPIClient.getInstance().getMembershipService()
                .doActionDryRun(ECAccountUtils.getFullCookies(), action, params)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(ActionResult.NOT_FOUND);
    }

    /**
     * Two steps in order: fetch a crumb, then send the action with appId and crumb. A failure in
     * either step returns ActionResult.NOT_FOUND.
     */
    public Single<ActionResult> doAction(String action) {
        return getMembershipCrumb()
                .subscribeOn(Schedulers.io())
                .flatMap(crumb -> {
                    JsonObject params = new JsonObject();
                    params.addProperty("appId", MEMBERSHIP_APP_ID);
                    params.addProperty("crumb", crumb);
                    return ECShoppingAPIClient.getInstance().getMembershipService()
                            .doAction(ECAccountUtils.getFullCookies(), action, params);
                })
                .onErrorReturnItem(ActionResult.NOT_FOUND);
    }

    /**
     * Kimochi lookup sent with the account cookies and app id; errors map to Kimochi.NOT_FOUND.
     */
    public Single<Kimochi> getKimochi() {
        ECShoppingAPIClient api = ECShoppingAPIClient.getInstance();
        return api.getMembershipService().getKimochi(ECAccountUtils.getFullCookies(), MEMBERSHIP_APP_ID)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(Kimochi.NOT_FOUND);
    }

    /**
     * Only an agreed ATos is served from memory. A non-agreed one is dropped, so each call
     * refetches until the user has agreed, and every successful response, agreed or not, is
     * cached.
     */
    public Single<ATos> getATos() {
        if (mATos != null && mATos.isAgreed()) {
            return Single.just(mATos);
        } else {
            clearATos();
        }
        ECShoppingAPIClient api = ECShoppingAPIClient.getInstance();
        return api.getMembershipService()
                .getATos(ECAccountUtils.getFullCookies(), MEMBERSHIP_APP_ID)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(this::cacheATos)
                .onErrorReturnItem(ATos.NOT_FOUND);
    }

    /**
     * Uses the cached ATos whenever its URL is available, agreed or not. Otherwise it fetches,
     * caches the response and returns its URL. If the URL is unavailable, the filter empties the
     * Maybe and toSingle fails, so the result is "", as it is on a request failure.
     */
    public Single<String> getATosUrl() {
        if (mATos != null && mATos.isUrlAvailable()) {
            return Single.just(mATos.url);
        }

        ECShoppingAPIClient api = ECShoppingAPIClient.getInstance();
        return api.getMembershipService()
                .getATos(ECAccountUtils.getFullCookies(), MEMBERSHIP_APP_ID)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(this::cacheATosForUrl)
                .filter(ATos::isUrlAvailable)
                .toSingle()
                .map(aTos -> aTos.url)
                .onErrorReturnItem("");
    }

    public Single<MNCPrismResult> getSimilarProducts(String assemblyId, int offset, int hits) {
        return getRecommendedProducts(assemblyId, "img", offset, hits);
    }

    public Single<MNCPrismResult> getViewAlsoView(String assemblyId, int offset, int hits) {
        return getRecommendedProducts(assemblyId, "vv", offset, hits);
    }

    /**
     * get cart count from cache or API
     */
    public Single<CartCount> getCarts(boolean isForceUpdate) {
        // Checks in order: a signed-out user gets CartCount.NOT_FOUND without a request, a cached
        // count is reused unless isForceUpdate is true, and only then is the count fetched.
        Log.d(TAG, "getCarts:" + isForceUpdate);

        if (!ECAccountUtils.isLogin()) {
            return Single.just(CartCount.NOT_FOUND)
                    .subscribeOn(Schedulers.io());
        }

        CartCount cartCount = ECDataCacheManager.getInstance()
                .getCartLiveData()
                .getValue();

        if (!isForceUpdate && cartCount != null) {
            return Single.just(cartCount)
                    .subscribeOn(Schedulers.io());
        }

        // A successful fetch replaces the cart LiveData value; a failure returns NOT_FOUND and
        // leaves the cache untouched.
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getSasCartCount(ECAccountUtils.getFullCookies())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(cartCountAPI ->
                        ECDataCacheManager.getInstance()
                                .getCartLiveData()
                                .postValue(cartCountAPI))
                .onErrorReturnItem(CartCount.NOT_FOUND);
    }

    /**
     * add store as a shopping service
     */
    @NonNull
    public Single<Boolean> addStoreToCollection(@NonNull Store store) {
        // Passes the store id and the add call, which takes cookie, id and token in that order, to
        // runCollectionPostOrDeleteApi. The full Store object goes into the cache entry only after
        // a 204.
        return runCollectionPostOrDeleteApi(store.getId(),
                (cookie, collectionId, authToken) -> ECShoppingAPIClient.getInstance()
                        .getCollectionAPIService()
                        .addStore(cookie, collectionId, authToken),
                () -> addStoreToCache(store));
    }

    /**
     * remove store from collection
     */
    @NonNull
    public Single<Boolean> removeStoreFromCollection(@NonNull String storeId) {
        // Mirrors addStoreToCollection with the remove call; the cached entry is dropped only
        // after a 204.
        return runCollectionPostOrDeleteApi(storeId,
                (cookie, collectionId, authToken) -> ECShoppingAPIClient.getInstance()
                        .getCollectionAPIService()
                        .removeStore(cookie, collectionId, authToken),
                () -> removeStoreFromCache(storeId));
    }

    /**
     * add flagship store as a shopping service
     */
    @NonNull
    public Single<Boolean> addFlagshipToCollection(@NonNull String storeId) {
        // Flagship entries are cached by type and id alone, with no Store object.
        return runCollectionPostOrDeleteApi(storeId,
                (cookie, id, authToken) -> ECShoppingAPIClient.getInstance()
                        .getCollectionAPIService()
                        .addFlagship(cookie, id, authToken),
                () -> addFlagshipToCache(storeId));
    }

    /**
     * remove flagship store from collection
     */
    @NonNull
    public Single<Boolean> removeFlagshipFromCollection(@NonNull String storeId) {
        // Removes the flagship entry from the cache only after the delete call answers 204.
        return runCollectionPostOrDeleteApi(storeId,
                (cookie, id, authToken) -> ECShoppingAPIClient.getInstance()
                        .getCollectionAPIService()
                        .removeFlagship(cookie, id, authToken),
                () -> removeFlagshipFromCache(storeId));
    }

    /**
     * Calls a collection add/remove API and runs the action when it answers 204
     */
    private Single<Boolean> runCollectionPostOrDeleteApi(@NonNull String storeId,
                                                         @NonNull Function3<String, String, String, Single<Response<ResponseBody>>> apiCall,
                                                         @NonNull Action onSuccess) {
        // Login and a non-empty store id are checked before any request, so those cases fail with
        // LoginException or InvalidParameterException instead of reaching the service.
        if (!ECAccountUtils.isLogin()) {
            return Single.error(new LoginException("user isn't login"));
        }
        if (TextUtils.isEmpty(storeId)) {
            return Single.error(new InvalidParameterException("storeId is null or empty"));
        }
        // Cookies are read only after the token arrives, and an empty token or empty cookies fail
        // the Single instead of calling the API with blank values.
        return getTokenRx(false)
                .flatMap(authToken -> {
                    String fullCookies = ECAccountUtils.getFullCookies();
                    if (TextUtils.isEmpty(authToken) || TextUtils.isEmpty(fullCookies)) {
                        return Single.error(new InvalidParameterException("authToken/cookie is null or empty"));
                    }
                    return apiCall.apply(fullCookies, storeId, authToken);
                })
                .map(response -> {
                    // Only 204 counts as success. Any other status, such as 200 or 404, gives
                    // FALSE and leaves the cache as it was; onSuccess runs on the thread that
                    // delivered the response.
                    if (response.code() == 204) {
                        onSuccess.run();
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                });
    }

    /**
     * get collection stores
     */
    @NonNull
    public Single<CollectionStores> getCollectionStores(boolean isForceUpdate) {
        // Same order as getCarts: a signed-out user gets NOT_FOUND at once, and then the cached
        // collection is used unless an update is forced.
        if (!ECAccountUtils.isLogin()) {
            return Single.just(CollectionStores.NOT_FOUND)
                    .subscribeOn(Schedulers.io());
        }
        if (!isForceUpdate) {
            CollectionStores cacheStores = ECDataCacheManager.getInstance()
                    .getCollectionStores()
                    .getValue();
            if (cacheStores != null) {
                return Single.just(cacheStores)
                        .subscribeOn(Schedulers.io());
            }
        }
        // Fetches up to 100 stores from offset 0. An empty token or cookie inside the chain, or a
        // failed stores request, returns NOT_FOUND and leaves the cache alone, while a success
        // replaces the cached collection. Errors from getTokenRx itself are not caught here.
        return getTokenRx(false)
                .flatMap(authToken -> {
                    String fullCookies = ECAccountUtils.getFullCookies();
                    if (TextUtils.isEmpty(authToken) || TextUtils.isEmpty(fullCookies)) {
                        return Single.just(CollectionStores.NOT_FOUND);
                    }
                    return ECShoppingAPIClient.getInstance()
                            .getCollectionAPIService()
                            .getStores(fullCookies, authToken, 100, 0)
                            .doOnSuccess(collectionStores -> ECDataCacheManager.getInstance()
                                    .getCollectionStores()
                                    .postValue(collectionStores))
                            .onErrorReturnItem(CollectionStores.NOT_FOUND);
                });
    }

    @NonNull
    public Single<ECResult> addProductToWishList(Product product, boolean shouldShip, AddProductInfo spec) {
        // When the user is signed in and both product and spec are present, the chain is token,
        // then insert, then checkAddProductToCollectionResult on the returned ECResult. Anything
        // else returns DEFAULT_ERROR without a request.
        if (ECAccountUtils.isLogin() && product != null && spec != null) {

            return getTokenRx(false)
                    .flatMap(authToken -> insertProductIntoWishList(product, spec, shouldShip, authToken))
                    .doOnSuccess(result -> checkAddProductToCollectionResult(result));

        }

        return Single.just(ECResult.DEFAULT_ERROR);
    }

    private SingleSource<ECResult> insertProductIntoWishList(Product product, AddProductInfo shoppingSpec, boolean shouldShip, String authToken) throws Exception {
        // Delivery defaults to the STORE shipping id. A product with exactly one available
        // delivery type uses that type's id instead, so [T] gives T's id, while two or more types
        // keep STORE.
        String delivery = Shipping.STORE.getId();
        if (ArrayUtils.getLengthSafe(product.availableDeliveryTypes) == 1) {
            delivery = product.availableDeliveryTypes.get(0).getId();
        }

        String jsonObject = null;

        // Builds the request JSON from the product id and the spec lists; a JSONException is
        // printed and leaves jsonObject null.
        try {
            List<Predicate> requestBodyFieldList = new Predicate.PredicateBuilder()
                    .addPredicate("id", product.id)
                    .build();

            jsonObject = generateInsertProductJsonString(requestBodyFieldList, shoppingSpec);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The org.json string is parsed again into a Gson JsonObject so that it can be passed as
        // the MAPI request body.
        JsonObject gson = mGson.fromJson(jsonObject, JsonObject.class);
        return ECShoppingAPIClient.getInstance()
                .getMAPIService()
                .insertIntoWishList(ECAccountUtils.getFullCookies(), delivery, authToken, shouldShip, gson);
    }

    /**
     * Builds one JSON array for each kind of sub-product, and a null or empty list returns null so
     * the caller leaves the key out. SPEC and VARIANTS use the first entry as the id and nest the
     * second only when there are exactly two, so SPEC [10, 11] gives
     * [{"id":10,"spec_list":[{"id":11}]}].
     */
    private <T> JSONArray generateJsonArrayByListType(ECProductExtra.SubProductType keyStr, List<T> list, HashMap<Integer, Integer> map) {
        if (list == null || list.size() <= 0) {
            return null;
        }

        JSONArray arr = new JSONArray();
        JSONObject combo;
        try {
            JSONObject product;
            switch (keyStr) {
                case SPEC:
                    product = new JSONObject();
                    product.put("id", list.get(0));
                    if (list.size() == 2) {
                        JSONArray spec2 = new JSONArray();
                        combo = new JSONObject();
                        combo.put("id", list.get(1));
                        spec2.put(combo);
                        product.put("spec_list", spec2);
                    }
                    arr.put(product);
                    break;
                case ADDON:
                    // Each add-on becomes a flat {"id": ...} object, in list order.
                    for (T addon : list) {
                        JSONObject addOnObj = new JSONObject();
                        addOnObj.put("id", addon);
                        arr.put(addOnObj);
                    }
                    break;
                case GIFT:
                case SELECTED_GIFT:
                    // A gift id that has an entry in map gets a one-element spec_list with the
                    // mapped spec id, so map {5=9} turns gift 5 into
                    // {"id":5,"spec_list":[{"id":9}]}; gifts without an entry stay flat.
                    for (T gId : list) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("id", gId);
                        if (map != null && map.containsKey(gId)) {
                            JSONArray innerArr = new JSONArray();
                            JSONObject innerjsonObj = new JSONObject();
                            innerjsonObj.put("id", map.get(gId));
                            innerArr.put(innerjsonObj);
                            jsonObj.put("spec_list", innerArr);
                        }
                        arr.put(jsonObj);
                    }
                    break;

                case VARIANTS:
                    product = new JSONObject();
                    product.put("id", list.get(0));
                    if (list.size() == 2) {
                        JSONArray variant = new JSONArray();
                        combo = new JSONObject();
                        combo.put("id", list.get(1));
                        variant.put(combo);
                        product.put("variants", variant);
                    }
                    arr.put(product);
                    break;
            }

        } catch (JSONException e) {
            // Any JSONException discards the partial array and returns null, so that section is
            // left out of the request body.
            e.printStackTrace();
            Log.d(TAG, e.getLocalizedMessage() + "");
            return null;
        }
        return arr;
    }

    /**
     * Assembles {"products":[...]}. The first element is the main product with its predicate
     * fields and optional sub-lists, followed by one quantity-1 entry for each bundle add-on id.
     */
    private String generateInsertProductJsonString(List<Predicate> fiedlList, AddProductInfo shoppingSpec) throws JSONException {

        JSONObject root = new JSONObject();
        JSONArray productList = new JSONArray();

        JSONObject product = new JSONObject();

        // Each predicate becomes a key on the main product object; types other than TYPE_INT and
        // TYPE_STRING are skipped.
        for (Predicate field : fiedlList) {
            switch (field.getType()) {
                case TYPE_INT:
                    product.put(field.getKey(), field.getIntValue());
                    break;
                case TYPE_STRING:
                    product.put(field.getKey(), field.getStringValue());
                    break;
            }
        }

        if (shoppingSpec != null) {

            JSONArray specArr = generateJsonArrayByListType(ECProductExtra.SubProductType.SPEC,
                    shoppingSpec.specList, null);
            if (specArr != null) {
                product.put("spec_list", specArr);
            }

            JSONArray addonArr = generateJsonArrayByListType(ECProductExtra.SubProductType.ADDON,
                    shoppingSpec.addonList, null);
            if (addonArr != null) {
                product.put("addon_list", addonArr);
            }

            JSONArray giftArr = generateJsonArrayByListType(ECProductExtra.SubProductType.GIFT,
                    shoppingSpec.giftList, shoppingSpec.giftSpecMap);
            if (giftArr != null) {
                product.put("gift_list", giftArr);
            }

            JSONArray selectedGiftArr = generateJsonArrayByListType(
                    ECProductExtra.SubProductType.SELECTED_GIFT,
                    shoppingSpec.selectedGiftList, shoppingSpec.giftSpecMap);
            if (selectedGiftArr != null) {
                product.put("selected_gift_list", selectedGiftArr);
            }

            JSONArray variantArr = generateJsonArrayByListType(ECProductExtra.SubProductType.VARIANTS,
                    shoppingSpec.variantsList, null);
            if (variantArr != null) {
                product.put("variants", variantArr);
            }
        }

        productList.put(product);

        // Bundle add-ons are separate entries in the products array, not nested in the main
        // product, each with quantity 1.
        if (shoppingSpec != null && ArrayUtils.isNotEmpty(shoppingSpec.bundleAddonList)) {
            for (String id : shoppingSpec.bundleAddonList) {
                JSONObject bundleProduct = new JSONObject();
                bundleProduct.put("id", id);
                bundleProduct.put("quantity", 1);
                productList.put(bundleProduct);

            }
        }

        root.put("products", productList);

        return root.toString();
    }

    /**
     * A failed insert logs the error code and message as a refresh_token event and forces a
     * blocking token refresh, so later calls use a new token; this runs inside doOnSuccess on the
     * response thread.
     */
    private void checkAddProductToCollectionResult(ECResult result) throws Exception {
        if (!result.isOk()) {
            Log.e(TAG, "iinsertItemIntoReplenishNotifyList failed: message = " + result.message);
            SplunkTracker.getInstance().logEvent("ecshopping_android_yql_error",
                    new ECFlurryParams()
                            .put("action", "refresh_token")
                            .put("status", result.error.code)
                            .put("message", result.error.message)
            );
            getToken(true);
        }
    }

    /**
     * insert check-in points
     */
    public Single<CheckInPoints> insertCheckInPoints(@NonNull String dataKey) {
        return getCheckInPoints(dataKey, true);
    }

    /**
     * get check-in points
     */
    public Single<CheckInPoints> getCheckInPoints(@NonNull String dataKey) {
        return getCheckInPoints(dataKey, false);
    }

    /**
     * Shared by insertCheckInPoints, which sends insert=true, and getCheckInPoints, which sends
     * false. Valid timestamps are sorted before the result is returned, and errors give
     * CheckInPoints.NOT_FOUND.
     */
    private Single<CheckInPoints> getCheckInPoints(@NonNull String dataKey, boolean insert) {
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("dataKey", dataKey)
                .appendProperty()
                .add("insert", insert)
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getCheckInPoints(ECAccountUtils.getFullCookies(), builder.build())
                .subscribeOn(Schedulers.io())
                .map(gson -> {
                    CheckInPoints checkInPoints = gson.checkIn;
                    if (checkInPoints != null) {
                        checkInPoints.sortValidTimestamps();
                    }
                    return checkInPoints;
                })
                .onErrorReturnItem(CheckInPoints.NOT_FOUND);
    }

    /**
     * InsertYDHTLog
     */
    public Completable insertYDHTLog() {
        // Fails fast without a request when the user is signed out or no current account exists;
        // the YID is read from the account captured here.
        if (!ECAccountUtils.isLogin()) {
            return Completable.error(
                    new IllegalStateException("insertYDHTLog: should not happen. not login"));
        }
        IAccount account = ECAccountUtils.getCurrentAccount();
        if (account == null) {
            return Completable.error(new IllegalStateException("insertYDHTLog: cannot get YID"));
        }

        // fromCallable builds the device record at subscription time, so the timestamp and random
        // UUID are new for each subscription. sessionStartDate is in seconds: 12345 ms becomes 12.
        return Single.fromCallable(() -> {
            YDHTData ydhtData = new YDHTData();
            ydhtData.yuid = account.getYid();
            ydhtData.osVersion = Build.VERSION.RELEASE; // "4.4", etc.
            ydhtData.deviceBrand = Build.MANUFACTURER;
            ydhtData.deviceModel = Build.MODEL;
            ydhtData.identifer = UUID.randomUUID().toString();
            ydhtData.sessionStartDate = System.currentTimeMillis() / 1000L;
            ydhtData.affiliate = PhoneUtils.getBuiltinType().affiliate();

            return ydhtData;
        }).flatMap(ydhtData -> {
            // The record is sent in its toString form as the data field, with insert set to true.
            GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                    .add("insert", true)
                    .add("data", ydhtData.toString());

            return ECShoppingAPIClient.getInstance()
                    .getGraphQLService()
                    .insertYDHTLog(ECAccountUtils.getFullCookies(), builder.build());
        }).flatMapCompletable(result -> result.isSuccess()
                ? Completable.complete()
                : Completable.error(new IllegalStateException("insertYDHTLog: result is not success")));
    }

    /**
     * After a successful acquire, an available result starts a background refresh of the unused
     * coupons. Errors are not thrown; parseAcquireCouponError turns them into a status object.
     */
    private SingleSource<ECAcquireCouponStatus> acquireCouponSingle(String couponId, String storeId, String authToken) throws Exception {
        return ECShoppingAPIClient.getInstance()
                .getCouponAPIService()
                .acquireCoupon(ECAccountUtils.getFullCookies(), authToken, couponId, storeId)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(this::refreshUnusedCouponsIfAvailable)
                .onErrorReturn(error -> parseAcquireCouponError(couponId, error));
    }

    /**
     * An HTTP error with a JSON error body is parsed into the status and stamped with the coupon
     * id. Network IO errors are only logged, and every other case returns a default status.
     */
    private ECAcquireCouponStatus parseAcquireCouponError(String couponId, Throwable error) throws Exception {
        if (error instanceof HttpException) {
            HttpException exception = (HttpException) error;
            ResponseBody responseBody = exception.response().errorBody();
            String errorResponse = responseBody != null ? responseBody.string() : null;
            if (!TextUtils.isEmpty(errorResponse)) {
                ECAcquireCouponStatus result = GsonDataModel.parse(errorResponse, ECAcquireCouponStatus.class);
                if (result != null) {
                    result.campaignId = couponId;
                    return result;
                }
            }
        } else if (error instanceof IOException) {
            Log.w(TAG, mContext.getString(R.string.shp_error_hint_system_is_busy));
            error.printStackTrace();
        }
        return new ECAcquireCouponStatus();
    }

    /**
     * Fire-and-forget: getMyUnusedCoupons re-posts the unused-coupon LiveData. The subscription
     * has no error handler, but getMyCoupons already maps errors to EMPTY.
     */
    private void refreshUnusedCouponsIfAvailable(ECAcquireCouponStatus acquireCouponStatus) throws Exception {
        if (acquireCouponStatus.isAvailable()) {
            getMyUnusedCoupons().subscribe();
        }
    }

    private void clearATos() {
        mATos = null;
    }

    /**
     * Both cache methods store any response, agreed or not; getATos and getATosUrl apply their own
     * checks when they read it.
     */
    private void cacheATos(ATos value) throws Exception {
        mATos = value;
    }

    private void cacheATosForUrl(ATos value) throws Exception {
        mATos = value;
    }

    /**
     * After a successful add, forces a fetch of the cart count, which updates the cart LiveData.
     */
    private void refreshCartCountOnSuccess(AddToCartResult result) throws Exception {
        if (result.isOk()) {
            getCarts(true).subscribe();
        }
    }

    /**
     * Gets the token, then adds to the cart with the current cookies. Any failure, a signed-out
     * user included, returns an empty AddToCartResult instead of an error.
     */
    public Single<AddToCartResult> addToCart(int gdId, @NonNull AddToCartRequest addToCartRequest) {
        return getTokenRx(false)
                .flatMap(authToken -> {
                    String cookies = ECAccountUtils.getFullCookies();
                    return ECShoppingAPIClient.getInstance()
                            .getMAPIService()
                            .addToCart(cookies, gdId, authToken, addToCartRequest);
                })
                .onErrorReturnItem(new AddToCartResult());
    }

    public Single<AddToCartResult> addToCartAndUpdateCartCoount(int gdId, @NonNull AddToCartRequest request) {
        // Same as addToCart, plus a forced cart count refresh when the result is ok.
        return addToCart(gdId, request).doOnSuccess(this::refreshCartCountOnSuccess);
    }

    /**
     * Store entries keep the full Store object in the cached collection.
     */
    private void addStoreToCache(Store store) throws Exception {
        addCollectionStoreToCache(CollectionStoreType.STORE, store.getId(), store);
    }

    @WorkerThread
    private void addCollectionStoreToCache(@NonNull CollectionStoreType type, @NonNull String id) {
        addCollectionStoreToCache(type, id, null);
    }

    /**
     * Changes the cached CollectionStores in place, or a new one when nothing is cached, then
     * posts it again so observers are notified; postValue allows this on the io thread that
     * delivered the response.
     */
    @WorkerThread
    private void addCollectionStoreToCache(@NonNull CollectionStoreType type,
                                           @NonNull String id, @Nullable Store store) {
        CollectionStores collectionStores = ECDataCacheManager.getInstance()
                .getCollectionStores()
                .getValue();
        if (collectionStores == null) {
            collectionStores = new CollectionStores();
        }
        collectionStores.insertDataItem(new CollectionStore(type, id, store));
        ECDataCacheManager.getInstance().getCollectionStores().postValue(collectionStores);
    }

    private void removeStoreFromCache(String storeId) throws Exception {
        removeCollectionStoreFromCache(CollectionStoreType.STORE, storeId);
    }

    /**
     * Nothing cached means nothing to remove. The removal key carries only type and id, with a
     * null Store.
     */
    @WorkerThread
    private void removeCollectionStoreFromCache(@NonNull CollectionStoreType type, @NonNull String id) {
        CollectionStores collectionStores = ECDataCacheManager.getInstance()
                .getCollectionStores()
                .getValue();
        if (collectionStores == null) {
            return;
        }
        collectionStores.removeDataItem(new CollectionStore(type, id, null));
        ECDataCacheManager.getInstance().getCollectionStores().postValue(collectionStores);
    }

    private void addFlagshipToCache(String storeId) throws Exception {
        addCollectionStoreToCache(CollectionStoreType.FLAGSHIP, storeId);
    }

    private void removeFlagshipFromCache(String storeId) throws Exception {
        removeCollectionStoreFromCache(CollectionStoreType.FLAGSHIP, storeId);
    }

    /**
     * Get auth token before calling api
     */

    @Nullable
    @WorkerThread
    public String getToken(boolean forceRefresh) {
        // Blocking form of getTokenRx. The IllegalArgumentException for a signed-out user becomes
        // null, while other failures, such as network errors after the retries, are thrown from
        // blockingGet.
        try {
            return getTokenRx(forceRefresh).blockingGet();
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * Get auth token before calling api, return Rx instead
     */

    @Nonnull
    public Single<String> getTokenRx(boolean forceRefresh) {
        // A signed-out user or empty cookies clear the cached token and fail with
        // IllegalArgumentException, which getToken turns into null.
        String cookies = ECAccountUtils.getFullCookies();
        if (!ECAccountUtils.isLogin() || TextUtils.isEmpty(cookies)) {
            mToken = null;
            return Single.error(new IllegalArgumentException("account is null"));
        }
        // Reads the volatile field once, so the null check and the returned value agree even if
        // another thread clears it in between.
        String token = mToken;
        if (!forceRefresh && token != null) {
            return Single.just(token)
                    .subscribeOn(Schedulers.io());
        }
        // Fetch path: the cookies read above are passed along, the request is retried up to
        // MAX_NUM_RETRIES times, and the token is kept only if those cookies are still current.
        return ECShoppingAPIClient.getInstance()
                .getMAPIService()
                .getToken(cookies)
                .retry(MAX_NUM_RETRIES)
                .map(result -> storeTokenIfCookiesMatch(cookies, result))
                .doOnError(this::clearTokenOnError);
    }

    /**
     * If the cookies changed while the request was in flight, for example after a refresh, the
     * token is not cached. An empty string is returned instead of null, because an RxJava 2 map
     * may not emit null.
     */
    private String storeTokenIfCookiesMatch(String cookies, ECToken result) throws Exception {
        if (cookies.equals(ECAccountUtils.getFullCookies())) {
            mToken = result.token;
        } else {
            mToken = null;
        }
        return mToken != null ? mToken : "";
    }

    /**
     * clear the token on error so the next call fetches a new one
     */

    private void clearTokenOnError(Throwable error) throws Exception {
        // Runs from doOnError once the retries are exhausted, so the next call starts a new fetch.
        mToken = null;
    }

    /**
     * Clears the token and starts a new one, then reloads ATos, cart count, wish-list ids,
     * collection stores and unused coupons with forced updates, each as a fire-and-forget
     * subscription.
     */
    @Override
    public void onSignInSuccess() {
        clearToken();
        getTokenRx(true).subscribe(token -> { }, error -> Log.e(TAG, Log.getStackTraceString(error)));
        clearATos();
        getATos().subscribe();
        getCarts(true).subscribe();
        getAllWishlistProductIdsRx(true).subscribe();
        getCollectionStores(true).subscribe(stores -> { }, error -> Log.e(TAG, Log.getStackTraceString(error)));
        getMyUnusedCoupons().subscribe();
    }

    /**
     * Sign-in failure leaves every cache as it is.
     */
    @Override
    public void onSignInFailure(int errorCode) {

    }

    /**
     * Clears the token and ATos and posts null to each per-user LiveData, so observers drop the
     * previous user's data and the next cache-miss or forced read refetches.
     */
    @Override
    public void onSignOut() {
        clearToken();
        clearATos();
        ECDataCacheManager.getInstance().getCartLiveData().postValue(null);
        ECDataCacheManager.getInstance().getWishListProductIdListLiveData().postValue(null);
        ECDataCacheManager.getInstance().getCollectionStores().postValue(null);
        ECDataCacheManager.getInstance().getShoppingUserUnusedCouponLiveData().postValue(null);
        ECDataCacheManager.getInstance().getShoppingUserTotalRedeemedCouponLiveData().postValue(null);
    }

    /**
     * The cookies changed, so the cached token is dropped and a new one is requested at once;
     * errors are only logged.
     */
    @Override
    public void onCookiesRefreshSuccess() {
        clearToken();
        getTokenRx(true).subscribe(token -> { }, error -> Log.e(TAG, Log.getStackTraceString(error)));
    }

    /**
     * On a refresh failure the token is cleared without a refetch, and the next getTokenRx call
     * tries again.
     */
    @Override
    public void onCookiesRefreshError(int errorCode) {
        clearToken();
    }

    /**
     * Clear token manually
     */
    public synchronized void clearToken() {
        mToken = null;
    }

    /**
     * A token failure becomes an empty authToken instead of an error, so targeting is still
     * requested when signed out; any later failure gives UserTargeting.NOT_FOUND.
     */
    public Single<UserTargeting> getUserTargeting() {
        return getTokenRx(false)
                .onErrorReturnItem("")
                .flatMap(it -> {
                    GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                            .add("authToken", it)
                            .includeDraft(ECShoppingApplication.isDebugOrDogfood());

                    return ECShoppingAPIClient.getInstance().getGraphQLService()
                            .getUserTargetings(ECAccountUtils.getFullCookies(), builder.build());
                })
                .map(targetings -> targetings.userTargeting)
                .onErrorReturnItem(UserTargeting.NOT_FOUND);
    }

    /**
     * Plain OkHttp GET with the account cookies and no-cache headers, run synchronously inside
     * fromCallable on the subscriber's thread, through the client that adds
     * ShoppingAuthInterceptor.
     */
    @NonNull
    @WorkerThread
    private Single<String> sendShoppingAuthRequest(@Nullable String url) {
        return Single.fromCallable(() -> {
            final Request request = new Request.Builder()
                    .header("Cookie", ECAccountUtils.getFullCookies())
                    .addHeader("Cache-Control", "no-cache, no-transform")
                    .addHeader("Accept", "*/*")
                    .url(url)
                    .build();
            try (okhttp3.Response response = ECHttpClient.getInstanceWithNetworkInterceptor(new ECHttpClient.ShoppingAuthInterceptor()).newCall(request).execute()) {
                // A missing body or an IOException gives null, which fromCallable reports as an
                // error instead of a value; try-with-resources closes the response either way.
                return response.body() != null ? response.body().string() : null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        });
    }

    /**
     * Requests the versions for the android platform, with drafts in debug or dogfood builds;
     * errors reach the caller.
     */
    public Single<AppVersions> getAppVersions() {
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("platform", "android")
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());

        return ECShoppingAPIClient.getInstance().getGraphQLService()
                .getAppVersions(builder.build());
    }

    /**
     * Blocking, cache-first read of the wish-list id set. It returns null when signed out;
     * otherwise it returns the cached set, or fetches and posts a new one when forced or when
     * nothing is cached.
     */
    @Nullable
    @WorkerThread
    public Set<String> getAllWishlistProductIds(boolean isForceUpdate) {

        Log.d(TAG, "getWishlistProductsShoppingOnly: " + "forceUpdate=" + isForceUpdate);

        if (!ECAccountUtils.isLogin()) {
            Log.d(TAG, "getWishlistProductsShoppingOnly: should not happen. not login");
            return null;
        }

        Set<String> wishlistPids = ECDataCacheManager.getInstance()
                .getWishListProductIdListLiveData()
                .getValue();
        if (isForceUpdate || wishlistPids == null) {

            // A failed fetch gives null, which buildIdSet turns into an empty set, and that empty
            // set is still posted to the LiveData.
            WishLists preCalculatedSet = getWishlistProductIdsSAS();
            wishlistPids = buildIdSet(preCalculatedSet);
            ECDataCacheManager.getInstance().getWishListProductIdListLiveData().postValue(wishlistPids);

        } else {
            Log.d(TAG, "getAllWishlistProductIds: return cache");
        }

        return wishlistPids;
    }

    /**
     * Runs the blocking read on the io scheduler. A thrown error gives an empty set, and so does a
     * null return when signed out, because fromCallable treats null as an error.
     */
    public Single<Set<String>> getAllWishlistProductIdsRx(boolean isForceUpdate) {
        return Single.fromCallable(() -> getInstance().getAllWishlistProductIds(isForceUpdate))
                .onErrorReturnItem(new HashSet<>())
                .subscribeOn(Schedulers.io());
    }

    @NonNull
    private Set<String> buildIdSet(@Nullable WishLists list) {
        // Duplicate ids collapse into one entry, and a null list or an empty products array gives
        // an empty set.
        Set<String> idSet = new HashSet<>();
        if (list != null && ArrayUtils.isNotEmpty(list.products)) {
            for (WishListProduct product : list.products) {
                idSet.add(product.id);
            }
        }

        return idSet;
    }

    /**
     * Returns null, not a Single, when signed out, so callers must check for it; getToken blocks
     * while the Single is built.
     */
    @Nullable
    public Single<WishLists> getWishListProducts(String dataKey, int offset, int limit, String sort, String filter, String fields) {
        if (!ECAccountUtils.isLogin()) {
            return null;
        }
        String cookies = ECAccountUtils.getFullCookies();
        String authToken = getToken(false);

        return ECShoppingAPIClient.getInstance()
                .getCollectionAPIService()
                .getProducts(cookies, authToken, dataKey, offset, limit, sort, filter, fields);
    }

    /**
     * The wssid is the first step of the buy-token flow in getFlashSaleBuyToken.
     */
    private Single<ECFlashSaleWssid> getFlashSaleWssid() {
        return ECShoppingAPIClient.getInstance()
                .getFlashSaleAPIService()
                .getFlashSaleWssid(ECAccountUtils.getFullCookies());
    }

    /**
     * Fetches a wssid first, then requests the buy token of the flash sale activity with it.
     */

    public Single<ECFlashSaleBuyToken> getFlashSaleBuyToken(String flashSaleActivityId) {
        return getFlashSaleWssid()
                .flatMap(wssid -> fetchFlashSaleBuyTokenForWssid(flashSaleActivityId, wssid));
    }

    /**
     * Unwraps the wssid string from the response for the second request.
     */
    private SingleSource<ECFlashSaleBuyToken> fetchFlashSaleBuyTokenForWssid(String flashSaleActivityId, ECFlashSaleWssid wssid) throws Exception {
        return getFlashSaleBuyToken(wssid.getWssid(), flashSaleActivityId);
    }

    /**
     * The activity id goes in the request body and the wssid in the call, with the current
     * cookies.
     */
    private Single<ECFlashSaleBuyToken> getFlashSaleBuyToken(String wssid, String flashSaleActivityId) {
        String cookies = ECAccountUtils.getFullCookies();
        ECFlashSaleBuyToken.RequestBody body = new ECFlashSaleBuyToken.RequestBody(flashSaleActivityId);
        return ECShoppingAPIClient.getInstance()
                .getFlashSaleAPIService()
                .getFlashSaleBuyToken(cookies, wssid, body)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof HttpException) {
                        HttpException exception = (HttpException) throwable;
                        ResponseBody responseBody = exception.response().errorBody();
                        String errorResponse
                                = responseBody != null ? responseBody.string() : null;
                        if (!TextUtils.isEmpty(errorResponse)) {
                            RushBuyFailResponse result =
                                    GsonDataModel.parse(errorResponse, RushBuyFailResponse.class);
                            if (result != null) {
                                return Single.error(new RushBuyTokenException(result.error));
                            }
                        }
                    }
                    return Single.error(throwable);
                });
    }

    public Single<ECFlashSaleActivities> getFlashSaleActivities(int cursor) {
        // isDraft is 1 only in debug or dogfood builds with the flash-sale draft preference on;
        // the constant 1 is passed positionally after the cursor.
        int isDraft = ECShoppingApplication.isDebugOrDogfood()
                && PreferenceUtils.isFlashSaleDraftEnabled() ?  1 : 0;
        return ECShoppingAPIClient.getInstance()
                .getFlashSaleAPIService()
                .getFlashSaleActivities(cursor,1, isDraft);
    }

    public Single<ECFlashSaleActivities.Product> getFlashSaleProduct(@NonNull String productId) {
        // Same draft rule as getFlashSaleActivities.
        int isDraft = ECShoppingApplication.isDebugOrDogfood()
                && PreferenceUtils.isFlashSaleDraftEnabled() ?  1 : 0;
        return ECShoppingAPIClient.getInstance()
                .getFlashSaleAPIService()
                .getFlashSaleProduct(productId, isDraft);
    }

    @NonNull
    public Single<ProductMsgData> getProductMsg(@NonNull String gdId, @NonNull String cateId2,
                                                @Nullable String cateId3, @Nullable String cateId4) {
        // Fails before the request when signed out. Level 3 and 4 category ids are added only when
        // non-null, and a result that fails ProductMsgData.isValid makes toSingle emit
        // NoSuchElementException.
        if (!ECAccountUtils.isLogin()) {
            return Single.error(new IllegalArgumentException("account is null"));
        }
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("gdId", gdId)
                .add("propertyId", PROPERTY_ID);
        builder.add("cateLv2", cateId2);
        if (cateId3 != null) {
            builder.add("cateLv3", cateId3);
        }
        if (cateId4 != null) {
            builder.add("cateLv4", cateId4);
        }
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getProductMsg(ECAccountUtils.getFullCookies(), builder.build())
                .map(response -> response.productMsg.data)
                .filter(ProductMsgData::isValid)
                .toSingle();
    }

    public Single<Product> getProductBundles(@NonNull String id, @NonNull String... extras) {
        // fields asks for four extra product sections with + prefixes. extras are comma-joined, so
        // ("a","b") gives "a,b" and no extras give an empty string.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .add("id", id)
                .add("fields", "+detailDescription,+productBundleAddOns,+images,+specialTags")
                .add("extra", TextUtils.join(",", extras));

        return ECShoppingAPIClient.getInstance()
                .getGraphQLApiService()
                .getProductBundle(ECAccountUtils.getFullCookies(), builder.build())
                .map(data -> {
                    // A GraphQL error list inside a successful HTTP response becomes a
                    // GraphQLShoppingException with the first error's message.
                    if (data.hasError()) {
                        throw new GraphQLShoppingException(data.errors.get(0).message);
                    }
                    return data.data.product;
                });
    }

    public Single<CoverImage> getCoverImage() {
        // An invalid cover image ends like a failed request, as CoverImage.NOT_FOUND: filter
        // empties the Maybe, toSingle turns that into an error, and onErrorReturnItem catches it.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .appendProperty()
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getCoverImage(builder.build())
                .subscribeOn(Schedulers.io())
                .map(data -> data.coverImage)
                .filter(CoverImage::isValid)
                .toSingle()
                .onErrorReturnItem(CoverImage.NOT_FOUND);
    }

    public Single<PromoCovers> getPromoCovers() {
        // Errors give PromoCovers.NOT_FOUND.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getPromoCovers(builder.build())
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(PromoCovers.NOT_FOUND);
    }

    public Single<List<TodayFlagshipStore>> getTodayFlagshipStores() {
        // Drops brands that fail TodayFlagshipStore.isValid and keeps the order of the rest; any
        // failure gives an empty list.
        GraphQLBodyBuilder builder = new GraphQLBodyBuilder()
                .includeDraft(ECShoppingApplication.isDebugOrDogfood());
        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getTodayBrands(builder.build())
                .map(stores -> stores.brands)
                .flatMapObservable(Observable::fromIterable)
                .filter(TodayFlagshipStore::isValid)
                .toList()
                .onErrorReturnItem(Collections.emptyList());
    }

    public Single<ProductPromises> getProductPromises() {
        // Cache first, like getCreditCardAds: only a successful response fills the cache, and
        // failures reach the caller.
        ProductPromises value = ECDataCacheManager.getInstance()
                .getProductItemPromisesLiveData()
                .getValue();
        if (value != null) {
            return Single.just(value);
        }

        return ECShoppingAPIClient.getInstance()
                .getGraphQLService()
                .getProductPromises()
                .doOnSuccess(result ->
                        ECDataCacheManager.getInstance()
                                .getProductItemPromisesLiveData()
                                .postValue(result));
    }

    public Single<Product> getProductRawHtml(String gdId) {
        // A missing token becomes an empty string so the product request still goes out; only
        // detailDescription is requested, with no extra query parameters.
        return getTokenRx(false)
                .onErrorReturnItem("")
                .flatMap(token -> ECShoppingAPIClient.getInstance().getMAPIService()
                        .getProductBundles(ECAccountUtils.getFullCookies(), gdId, token,
                                "detailDescription", Collections.emptyMap()));
    }

    /**
     * Returns EMPTY without touching the cache when signed out. Otherwise it fetches up to
     * MY_COUPON_CHECK_LIMIT coupons that are never redeemed or predated and posts the result,
     * EMPTY included after an error, to the unused-coupon LiveData.
     */
    public Single<ECCouponList> getMyUnusedCoupons() {
        if (!ECAccountUtils.isLogin()) {
            return Single.just(ECCouponList.EMPTY);
        }
        return getMyCoupons(0, ECShoppingClient.MY_COUPON_CHECK_LIMIT,
                ECShoppingClient.MY_COUPON_NEVER_REDEEMED, ECShoppingClient.MY_COUPON_PREDATED)
                .doOnSuccess(couponList -> ECDataCacheManager.getInstance()
                        .getShoppingUserUnusedCouponLiveData().postValue(couponList));
    }

    /**
     * Same as getMyUnusedCoupons for fully redeemed coupons, posted to their own LiveData.
     */
    public Single<ECCouponList> getMyTotalRedeemedCoupons() {
        if (!ECAccountUtils.isLogin()) {
            return Single.just(ECCouponList.EMPTY);
        }
        return getMyCoupons(0, ECShoppingClient.MY_COUPON_CHECK_LIMIT,
                ECShoppingClient.MY_COUPON_TOTALLY_REDEEMED)
                .doOnSuccess(couponList -> ECDataCacheManager.getInstance()
                        .getShoppingUserTotalRedeemedCouponLiveData().postValue(couponList));
    }

    /**
     * Needs a login and at least one status, or it returns EMPTY without a request. The limit is
     * clamped to MY_COUPON_CHECK_LIMIT, so 250 becomes 100, and statuses are joined like
     * "NEVER_REDEEMED,PREDATED". Any failure, the token included, gives EMPTY.
     */
    public Single<ECCouponList> getMyCoupons(int offset, @IntRange(from = 0, to = 100) int limit,
                                             @MY_COUPON_STATUS String... status) {
        if (!ECAccountUtils.isLogin()) {
            return Single.just(ECCouponList.EMPTY);
        }
        if (status.length == 0) {
            return Single.just(ECCouponList.EMPTY);
        }
        int hasLimit = Math.min(MY_COUPON_CHECK_LIMIT, limit);
        return getTokenRx(false)
                .flatMap(
                        authToken -> ECShoppingAPIClient.getInstance().getCouponAPIService()
                                .getMyCoupons(ECAccountUtils.getFullCookies(),
                                        authToken, TextUtils.join(",", status), offset,
                                        hasLimit, "acquireStatus")
                )
                .onErrorReturnItem(ECCouponList.EMPTY);
    }

    /**
     * Adds through the collection service with a store type derived from the product id, turns the
     * HTTP status into an ECResult, then updates the cached id set. An empty id or any error gives
     * DEFAULT_ERROR.
     */
    public Single<ECResult> addProductToWishList(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return Single.just(ECResult.DEFAULT_ERROR);
        }
        return getTokenRx(false)
                .flatMap(authToken -> ECShoppingAPIClient
                        .getInstance()
                        .getCollectionAPIService()
                        .addProduct(ECAccountUtils.getFullCookies(), authToken,
                                ItemPageUtils.getParsecStoreTypeByProductId(productId), productId))
                .map(this::buildResultForUpdateCollectionResponse)
                .map(result -> onAddProductToWishListResult(productId, result))
                .onErrorReturnItem(ECResult.DEFAULT_ERROR);
    }

    /**
     * Maps status codes: 204 is the only success, with message OK; 400, 401 and 403 get fixed
     * messages; 500 prefers the server's JSON error body; any other code, 200 included, becomes
     * Unknown Error with that code.
     */
    private ECResult buildResultForUpdateCollectionResponse(Response<ResponseBody> response) {
        int code = response.code();
        ECResult result = new ECResult();
        switch (code) {
            case 204:
                result.message = "OK";
                break;
            case 400:
                result.error = new ECResult.Error();
                result.error.code = 400;
                result.error.message = "Bad Request";
                break;
            case 401:
                result.error = new ECResult.Error();
                result.error.code = 401;
                result.error.message = "Unauthorized";
                break;
            case 403:
                result.error = new ECResult.Error();
                result.error.code = 403;
                result.error.message = "Forbidden";
                break;
            case 500:
                // Falls back to a generic 500 error when the error body is absent, cannot be read
                // or cannot be parsed.
                ECResult errorBodyResult = buildEcResultFromErrorBody(response);
                if (errorBodyResult != null) {
                    result = errorBodyResult;
                } else {
                    result.error = new ECResult.Error();
                    result.error.code = 500;
                    result.error.message = "Server Error";
                }
                break;
            default:
                result.error = new ECResult.Error();
                result.error.code = response.code();
                result.error.message = "Unknown Error";
                break;
        }
        return result;
    }

    /**
     * Reads the error body once; an IOException is logged and null is returned.
     */
    @Nullable
    private ECResult buildEcResultFromErrorBody(Response<ResponseBody> response) {
        try {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                String errorString = errorBody.string();
                return GsonDataModel.parse(errorString, ECResult.class);
            }
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * On success, adds the id to the cached set in place, creating a set when nothing is cached,
     * and posts it again. On failure, logs a refresh_token event and forces a blocking token
     * refresh.
     */
    private ECResult onAddProductToWishListResult(String productId, ECResult result) throws Exception {
        if (result.isOk()) {
            Set<String> wishListPids = ECDataCacheManager.getInstance()
                    .getWishListProductIdListLiveData()
                    .getValue();
            if (wishListPids == null) {
                wishListPids = new HashSet<>();
            }
            wishListPids.add(productId);
            ECDataCacheManager.getInstance().getWishListProductIdListLiveData().postValue(wishListPids);

        } else {
            Log.e(TAG, "insertItemIntoTrackList failed: message = " + result.message);
            SplunkTracker.getInstance().logEvent("ecshopping_android_yql_error",
                    new ECFlurryParams()
                            .put("action", "refresh_token")
                            .put("status", result.error.code)
                            .put("message", result.error.message)
            );
            getToken(true);
        }
        return result;
    }

    /**
     * An empty id returns null instead of a Single; otherwise this mirrors addProductToWishList
     * with the delete call.
     */
    public Single<ECResult> removeProductFromWishList(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        return getTokenRx(false)
                .flatMap(authToken -> ECShoppingAPIClient
                        .getInstance()
                        .getCollectionAPIService()
                        .deleteProduct(ECAccountUtils.getFullCookies(), authToken,
                                ItemPageUtils.getParsecStoreTypeByProductId(productId), productId))
                .map(this::buildResultForUpdateCollectionResponse)
                .map(result -> onRemoveProductFromWishListResult(productId, result))
                .onErrorReturnItem(ECResult.DEFAULT_ERROR);
    }

    /**
     * Removes the id from the cached set in place; an id that is not present changes nothing, but
     * the set is still posted again.
     */
    private ECResult onRemoveProductFromWishListResult(String productId, ECResult result) throws Exception {
        if (result.isOk()) {
            Set<String> wishListPids = ECDataCacheManager.getInstance()
                    .getWishListProductIdListLiveData()
                    .getValue();
            if (wishListPids == null) {
                wishListPids = new HashSet<>();
            }
            wishListPids.remove(productId);
            ECDataCacheManager.getInstance().getWishListProductIdListLiveData().postValue(wishListPids);

        } else {
            Log.e(TAG, "removeProductFromWishList failed: message = " + result.message);
            SplunkTracker.getInstance().logEvent("ecshopping_android_yql_error",
                    new ECFlurryParams()
                            .put("action", "refresh_token")
                            .put("status", result.error.code)
                            .put("message", result.error.message)
            );
            getToken(true);
        }
        return result;
    }
}
