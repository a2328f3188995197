/*
 * Acts as the single entry point through which the app reaches the store backend. Each method
 * takes the signed-in user's cookies from ECAccountUtils, shapes its arguments into a parameter
 * map or a GraphQLBodyBuilder body, and passes them to GraphQLRepository or StoreApiRepository.
 * Mutating calls first fetch a store crumb with the same cookies and stop with false or null when
 * none comes back. Many reads sit behind caches: PreferenceUtils for category, discovery, banner
 * and notification data, ECDataCacheManager for recently browsed items and the trophy profile, and
 * fields on this object for freebies, addons and category top stores. Empty or null responses are
 * often reported through SplunkTracker, and failed writes through YI13NTracker, before the result
 * is returned unchanged.
 */
package com.yahoo.mobile.client.android.ecstore.network

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import androidx.annotation.IntRange
import com.google.gson.JsonArray
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.deputy.GetCartListTaskManager
import com.yahoo.mobile.client.android.ecstore.error.InsertProductCommentException
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.Addons
import com.yahoo.mobile.client.android.ecstore.models.BrowsedSubCategories
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.ecstore.models.Carts
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.CategoryTopStores
import com.yahoo.mobile.client.android.ecstore.models.CheckInPoints
import com.yahoo.mobile.client.android.ecstore.models.CouponFeeds
import com.yahoo.mobile.client.android.ecstore.models.Coupons
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeed
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeeds
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.ecstore.models.DsCampaign
import com.yahoo.mobile.client.android.ecstore.models.DsCategories
import com.yahoo.mobile.client.android.ecstore.models.ECBrowsedProducts
import com.yahoo.mobile.client.android.ecstore.models.ECBrowsedStores
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECGroups
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.models.ECReckonResult
import com.yahoo.mobile.client.android.ecstore.models.ECSnapup
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ECStoreCategory
import com.yahoo.mobile.client.android.ecstore.models.ECStores
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallenges
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyEvaluationRequest
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyLevels
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyProfile
import com.yahoo.mobile.client.android.ecstore.models.ECVouchers
import com.yahoo.mobile.client.android.ecstore.models.ECYDHLData
import com.yahoo.mobile.client.android.ecstore.models.Freebies
import com.yahoo.mobile.client.android.ecstore.models.GraphQLDataModel
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchCategories
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchProducts
import com.yahoo.mobile.client.android.ecstore.models.InsertCollectionResult
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.models.L1SubCategories
import com.yahoo.mobile.client.android.ecstore.models.MarketingActivityDetail
import com.yahoo.mobile.client.android.ecstore.models.MemberInfo
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.MyReviews
import com.yahoo.mobile.client.android.ecstore.models.PolicyAnnouncement
import com.yahoo.mobile.client.android.ecstore.models.PopularItems
import com.yahoo.mobile.client.android.ecstore.models.ProductCollectionGroups
import com.yahoo.mobile.client.android.ecstore.models.ProductCollections
import com.yahoo.mobile.client.android.ecstore.models.ProductComment
import com.yahoo.mobile.client.android.ecstore.models.ProductComments
import com.yahoo.mobile.client.android.ecstore.models.ProductQna
import com.yahoo.mobile.client.android.ecstore.models.ProfileInfo
import com.yahoo.mobile.client.android.ecstore.models.PromoBrands
import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanners
import com.yahoo.mobile.client.android.ecstore.models.PromotionDetail
import com.yahoo.mobile.client.android.ecstore.models.PromotionProducts
import com.yahoo.mobile.client.android.ecstore.models.Promotions
import com.yahoo.mobile.client.android.ecstore.models.RecommendedPromoteBanners
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.ecstore.models.StoreApiResponse
import com.yahoo.mobile.client.android.ecstore.models.StoreCollections
import com.yahoo.mobile.client.android.ecstore.models.StoreCoupons
import com.yahoo.mobile.client.android.ecstore.models.StoreIntro
import com.yahoo.mobile.client.android.ecstore.models.StorePromotionCodes
import com.yahoo.mobile.client.android.ecstore.models.StoreQna
import com.yahoo.mobile.client.android.ecstore.models.StoreTemplate
import com.yahoo.mobile.client.android.ecstore.models.SystemNotification
import com.yahoo.mobile.client.android.ecstore.models.Topics
import com.yahoo.mobile.client.android.ecstore.models.TrophyEvaluation
import com.yahoo.mobile.client.android.ecstore.models.UpdateImageSearchCropAreaRequestBody
import com.yahoo.mobile.client.android.ecstore.models.UpdateImageSearchCropAreaResult
import com.yahoo.mobile.client.android.ecstore.models.UploadImageSearchPhotoRequestBody
import com.yahoo.mobile.client.android.ecstore.models.UploadImageSearchPhotoResult
import com.yahoo.mobile.client.android.ecstore.models.YouMightLikeProducts
import com.yahoo.mobile.client.android.ecstore.search.ECSearchDataModel
import com.yahoo.mobile.client.android.ecstore.search.ECSearchProductStrategy
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECAttachReviewPhotoLayout
import com.yahoo.mobile.client.android.ecstore.uimodels.AddonsCache
import com.yahoo.mobile.client.android.ecstore.uimodels.FreebiesCache
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.ecstore.util.MonocleUtils
import com.yahoo.mobile.client.android.ecstore.util.PhoneUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID
import kotlin.time.ExperimentalTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A Kotlin object, so every field below is one process-wide instance shared by all callers.
 * reset() clears the freebies and addons caches and the pending cart tasks together with the
 * external cache managers, so it is the call to make when the account changes.
 */
object ECStoreClient {
    /**
     * Sent as the "property" value only by batchInsertCartItems; the other methods pass the same
     * "mall" text as a literal.
     */
    private const val PROPERTY_STORE = "mall"
    private const val PROPERTY_STORE_IMAGE_SEARCH = "store"

    /**
     * Kept as a String because it goes straight into a String-to-String query map;
     * getFavoriteStoreFeeds sends it as "count".
     */
    private const val PAGE_COUNT = "20"

    /**
     * Public so callers can recognise the sort key, sort order and state that
     * getMyOngoingChallenges and getMyCompletedChallenges send to the trophy challenge query.
     */
    const val CHALLENGE_SORT_BY_DEGREE = "degree"

    const val CHALLENGE_SORT_ORDER_DESC = "desc"

    const val CHALLENGE_STATE_ONGOING = "ongoing"

    /**
     * Single-entry cache: it holds only the addons of the last successful getProductAddons call. A
     * new id string replaces it, a failed fetch leaves it unchanged, and reset() sets it back to
     * null.
     */
    private var cachedAddons: AddonsCache? = null
    /**
     * Single-entry cache for getProductFreebies, with the same rules as cachedAddons: replaced on
     * each successful fetch for other ids, kept when a fetch fails, cleared by reset().
     */
    private var cachedFreebies: FreebiesCache? = null
    // The categoryId -> top stores map
    private val cachedCategoryTopStoresMap = mutableMapOf<String, List<CategoryTopStores.DetailedStore>>()
    /**
     * Read from PreferenceUtils once, when the object is first used, and changed afterwards only
     * by setRecentBrowsedEnable. addRecentBrowsedProduct and addRecentBrowsedStore check this
     * copy, not the preference, before they record anything.
     */
    private var cachedIsRecentBrowsedEnabled = PreferenceUtils.isRecentBrowsedEnabled

    /**
     * One shared manager, so the cart refreshes started after insertItemIntoCart and
     * batchInsertCartItems both go through it, and reset() can cancel them all with cleanAllTasks.
     */
    private val getCartListTaskManager = GetCartListTaskManager()

    /**
     * Fixed when the object is created. getDsCategories passes this Boolean directly, while the
     * other draft-aware calls take the String form below.
     */
    private val includeDraft: Boolean = ECSuperEnvironment.getBuildType().isDebugOrDogfood
    /**
     * Either "true" or null, never "false", so on non-debug, non-dogfood builds every call that
     * takes it gets null for includeDraft.
     */
    private val includeDraftParam = if (includeDraft) "true" else null

    /**
     * Fills sampleStoreIconUrls of a cross-promotion tile from the store list that came in the
     * same feed response. For each sample id it scans every store with a case-insensitive id
     * comparison, so the icons follow the order of sampleStoreIds. For example, ids [A, B] against
     * stores [b, c] give [iconOf(b)]. If nothing matches, the tile's existing value is left as it
     * was.
     */
    private fun addStoreIconUrl(stores: List<ECStore>, tile: DiggerFeed) {
        val storeIconUrl = arrayListOf<String>()
        tile.content?.crossPromotion?.sampleStoreIds.orEmpty().forEach { id ->
            stores.forEach { store ->
                if (id.equals(store.storeId, true)) {
                    storeIconUrl.add(store.iconUrl)
                }
            }
        }
        // Writing only a non-empty list means a tile whose sample stores are all missing from the
        // response keeps whatever icon list it already had.
        if (storeIconUrl.isNotEmpty()) {
            tile.content?.crossPromotion?.sampleStoreIconUrls = storeIconUrl
        }
    }

    /**
     * Clears the saved product ids in preferences and the in-memory cache together, so a later
     * getRecentBrowsedProducts cannot serve stale products from either source.
     */
    private fun clearRecentBrowsedProduct() {
        PreferenceUtils.removeAllRecentBrowsedProductId()
        ECDataCacheManager.recentBrowsedProduct.updateDataCache(ECBrowsedProducts())
    }

    private fun clearRecentBrowsedStore() {
        PreferenceUtils.removeAllRecentBrowsedStoreId()
        ECDataCacheManager.recentBrowsedStore.updateDataCache(ECBrowsedStores())
    }

    /**
     * Records a product view, but only when the user is logged in, recent browsing is enabled and
     * productStatusType is 1 or 2. Any other status is not recorded. The id list in preferences,
     * keyed by the account guid, and the in-memory cache are updated together so the two stay in
     * step.
     */
    fun addRecentBrowsedProduct(product: ECProduct) {
        val productInStock = product.productStatusType == 1 || product.productStatusType == 2
        if (ECAccountUtils.isLogin() && cachedIsRecentBrowsedEnabled && productInStock) {
            ECAccountUtils.currentAccount?.let {
                PreferenceUtils.addRecentBrowsedProductId(it.guid, product.productId)
                ECDataCacheManager.recentBrowsedProduct.insertData(product)
            }
        }
    }

    /**
     * Same as addRecentBrowsedProduct but for stores, with no status check: every store visited by
     * a logged-in user is recorded while recent browsing is enabled.
     */
    fun addRecentBrowsedStore(store: ECStore) {
        if (ECAccountUtils.isLogin() && cachedIsRecentBrowsedEnabled) {
            ECAccountUtils.currentAccount?.let {
                PreferenceUtils.addBrowsedStoreId(it.guid, store.storeId)
                ECDataCacheManager.recentBrowsedStore.insertData(store)
            }
        }
    }

    // Deletes in batches of 20 ids; the returned value is the result of the last batch.
    suspend fun batchDeleteProductFromCollection(productIds: List<String>): Boolean {
        // An empty list returns false at once, so callers cannot tell "nothing to delete" from a
        // failed request.
        if (productIds.isEmpty()) return false

        val batchLimit = 20
        var success = false

        // windowed with step equal to size and partialWindows = true cuts the list into
        // consecutive, non-overlapping chunks. For example, 45 ids become calls with 20, 20 and 5
        // comma-joined ids. A failing chunk is logged and tracked, but the loop still goes on to
        // the next chunk.
        productIds.windowed(size = batchLimit, step = batchLimit, partialWindows = true).forEach {
            success = deleteProductFromCollection(it.joinToString(separator = ","))
            if (!success) {
                Log.w("ec_yql", "batch Delete ProductFromCollection failed, productIds = $productIds")
                YI13NTracker.logEvent(
                        "api_error",
                        ECEventParams(
                                "product",
                                "batch delete collection",
                                "can't batch delete item from product collection",
                                "error codes=undefined",
                                "message=undefined"
                        )
                )
            }
        }
        return success
    }

    /**
     * Adds several products to the cart in one request. The batch is sent as a JSON array under
     * "batchProduct" together with a fresh store crumb, and an empty array returns false without
     * contacting the server.
     */
    suspend fun batchInsertCartItems(batchProducts: JsonArray): Boolean {
        if (batchProducts.size() < 1) return false

        val fullCookies = ECAccountUtils.getFullCookies()

        // The crumb is fetched with the same cookie string that is sent with the mutation. A null
        // or empty crumb ends the call with false before any write is attempted.
        val crumb = GraphQLRepository.getStoreCrumb(fullCookies)?.crumb
        if (crumb.isNullOrEmpty()) return false

        val requestBody = GraphQLBodyBuilder()
                .add("storeCrumb", crumb)
                .add("property", PROPERTY_STORE)
                .add("batchProduct", batchProducts)
                .build()
        // A null response counts as failure, the same as a response whose isOk is false.
        val success = GraphQLRepository.batchInsertCartItem(fullCookies, requestBody)?.isOk ?: false

        // After a successful write the cart list is reloaded through the shared task manager,
        // tagged as an UPDATE, so views reading the cart cache see the new items.
        if (success) {
            getCartListTaskManager.performGetCartListTask(GetCartListTaskManager.TaskOwner.UPDATE)
        } else {
            YI13NTracker.logEvent(
                    "api_error",
                    ECEventParams(
                            "cart",
                            "updateItem",
                            "can't update item from shopping cart",
                            "error codes=undefined",
                            "message=undefined"
                    )
            )
        }

        return success
    }

    /**
     * Calls the two private helpers in turn, so both the product and the store history are emptied
     * from preferences and from memory.
     */
    fun clearRecentBrowsedData() {
        clearRecentBrowsedProduct()
        clearRecentBrowsedStore()
    }

    /**
     * productIds can be a single id or a comma-joined list; batchDeleteProductFromCollection
     * relies on this and passes up to 20 ids at once. An empty string returns false without a
     * request.
     */
    suspend fun deleteProductFromCollection(productIds: String): Boolean {
        if (productIds.isEmpty()) return false

        val fullCookies = ECAccountUtils.getFullCookies()

        val crumb = GraphQLRepository.getStoreCrumb(fullCookies)?.crumb
        if (crumb.isNullOrEmpty()) return false

        val body = GraphQLBodyBuilder()
                .add("storeCrumb", crumb)
                .add("productId", productIds)
                .build()
        val success = GraphQLRepository.deleteProductCollection(fullCookies, body)?.isOk ?: false
        if (!success) {
            Log.w("ec_yql", "deleteProductFromCollection failed")

            YI13NTracker.logEvent(
                    "api_error",
                    ECEventParams(
                            "product",
                            "delete collection",
                            "can't delete item into product collection",
                            "error codes=undefined",
                            "message=undefined"
                    )
            )
        }
        return success
    }

    /**
     * Removes one store from the user's store collection. It follows the same steps as
     * deleteProductFromCollection: crumb first, then the mutation, then logging and tracking when
     * the result is null or not ok.
     */
    suspend fun deleteStoreFromCollection(storeId: String): Boolean {
        if (storeId.isEmpty()) return false

        val fullCookies = ECAccountUtils.getFullCookies()

        val crumb = GraphQLRepository.getStoreCrumb(fullCookies)?.crumb
        if (crumb.isNullOrEmpty()) return false

        val body = GraphQLBodyBuilder()
                .add("storeCrumb", crumb)
                .add("storeId", storeId)
                .build()
        val success = GraphQLRepository.deleteStoreCollection(fullCookies, body)?.isOk ?: false
        if (!success) {
            Log.w("ec_yql", "deleteStoreFromCollection failed")

            YI13NTracker.logEvent(
                    "api_error",
                    ECEventParams(
                            "store",
                            "delete collection",
                            "can't delete item from store collection",
                            "error codes=undefined",
                            "message=undefined"
                    )
            )
        }
        return success
    }

    suspend fun getActivateActivityList(storeId: String): ECPointActivities? {
        return GraphQLRepository.getStorePointActivities(storeId)
    }

    /**
     * Sends both times as the only filters of the review-items query; the cookie header ties the
     * query to the signed-in user.
     */
    suspend fun getAllCartOrderItems(buyTime: String,shippingTime: String): List<CartOrderItem>? {
        val params = mapOf("buyTime" to buyTime, "shippingTime" to shippingTime)

        return GraphQLRepository.getReviewItemsByOrder(ECAccountUtils.getFullCookies(),params)
    }

    /**
     * Fetch promo brands
     */
    suspend fun getBrandsPromo(): PromoBrands? {
        // apply returns the repository result unchanged; the block only reports a null result, or
        // a result without stores, to SplunkTracker.
        return GraphQLRepository.getBrandsPromo(includeDraftParam).apply {
            if (this == null) {
                SplunkTracker.logWrongDataEvent("dsBrandsPromo", "null data")
            } else if (stores.isNullOrEmpty()) {
                SplunkTracker.logWrongDataEvent("dsBrandsPromo", this.toString())
            }
        }
    }

    /**
     * Fetch user's browsed sub categories
     */
    suspend fun getBrowsedSubCategories(): BrowsedSubCategories? {
        // The two numeric arguments are passed to the repository as given; the result is only
        // checked for logging and is returned unchanged.
        val rs = GraphQLRepository.getBrowsedSubCategories(ECAccountUtils.getFullCookies(), 3, 15)
        return rs.apply {
            if (this == null) {
                SplunkTracker.logWrongDataEvent("browsedSubCategory", "null data")
            } else if (browsedSubCategories == null) {
                SplunkTracker.logWrongDataEvent("browsedSubCategory", this.toString())
            }
        }
    }

    /**
     * Gets order review page content (CartOrderItem list)
     */
    suspend fun getCartOrderItemsByCartId(cartId: String): List<CartOrderItem>? {
        // A map whose only key is cartId is passed to the same getReviewItemsByOrder query that
        // the transaction and reviewable variants use.
        val params = LinkedHashMap<String, String>()
        params["cartId"] = cartId
        return GraphQLRepository.getReviewItemsByOrder(ECAccountUtils.getFullCookies(), params)
    }

    /**
     * Gets order review page content (CartOrderItem list)
     */
    suspend fun getCartOrderItemsByTransactionId(transactionId: String): List<CartOrderItem>? {
        val params = LinkedHashMap<String, String>()
        params["transactionId"] = transactionId
        return GraphQLRepository.getReviewItemsByOrder(ECAccountUtils.getFullCookies(), params)
    }

    /**
     * Get Carts
     */
    suspend fun getCarts(): Carts? {
        Log.d("ec_yql", "getCarts")
        // A logged-out caller gets Carts.NOT_FOUND rather than null, and so does a null repository
        // result, so callers can test against that single value for both cases.
        if (ECAccountUtils.isNotLogin()) {
            Log.d("ec_yql", "getCarts: should not happen. not login")
            return Carts.NOT_FOUND
        }

        return GraphQLRepository.getCarts(ECAccountUtils.getFullCookies()) ?: Carts.NOT_FOUND
    }

    /**
     * Fetch category by category id
     * The cache is only read when enableCache is set; a fetched category is always cached
     */
    suspend fun getCategory(categoryId: String, enableCache: Boolean = false): Category? {
        if (enableCache) {
            PreferenceUtils.getCategoryDataCache(categoryId)?.let { return it }
        }

        // toString() of the fetched Category is what gets cached, so whatever
        // PreferenceUtils.getCategoryDataCache reads back must be able to parse that text form.
        return GraphQLRepository.getCategory(categoryId).apply {
            if (this != null) {
                PreferenceUtils.setCategoryDataCache(categoryId, this.toString())
            }
        }
    }

    /**
     * Fetch check in points
     */
    suspend fun getCheckInPoints(dataKey: String): CheckInPoints? {
        // Read-only check-in query: the fourth argument is null here, while insertCheckInPoints
        // calls the same repository method with "true" there.
        return GraphQLRepository.getCheckInPoints(ECAccountUtils.getFullCookies(), dataKey, "mall",
                                                  null, includeDraftParam)
    }

    /**
     * Fetches a list of city supported on store.
     */
    suspend fun getCityDistrictCollection(): ECCityDistrictCollection? {
        // Delegates with isForCheckout = false, so this overload always goes through the
        // preference cache.
        return getCityDistrictCollection(false)
    }

    /**
     * Fetch coupon feed list.
     */
    suspend fun getCouponFeeds(): CouponFeeds? {
        // The second argument is always null here; the result is returned unchanged after null or
        // empty items are reported.
        return GraphQLRepository.getRecommendedEcouponFeed(ECAccountUtils.getFullCookies(), null).apply {
            if (this == null) {
                SplunkTracker.logWrongDataEvent("dsCouponFeeds", "null data")
            } else if (items.isNullOrEmpty()) {
                SplunkTracker.logWrongDataEvent("dsCouponFeeds", this.toString())
            }
        }
    }

    /**
     * Fetch ds entries with carousels
     * The cached entries are used unless forceUpdate is set
     */
    suspend fun getDiscoveryStreamEntries(forceUpdate: Boolean): DiscoveryStreamEntries? {
        // forceUpdate skips only the cache read; the fresh result is still written back below, so
        // the next non-forced call sees it.
        val cache = if (forceUpdate) null else PreferenceUtils.getDsEntriesCache()
        if (cache != null) {
            return cache
        }

        val buildType = ECSuperEnvironment.getBuildType()
        // unlockMaxEntryNum and includeDraft get "true" only on debug or dogfood builds, and null
        // otherwise.
        return GraphQLRepository.getDiscoveryEntries(
            enableBackgroundImg = "true",
            unlockMaxEntryNum = if (buildType.isDebugOrDogfood) "true" else null,
            includeDraft = if (buildType.isDebugOrDogfood) "true" else null
        ).apply {
            if (this != null) {
                PreferenceUtils.setDsEntriesCache(this.toString())
            }
        }
    }

    /**
     * Fetch ds campaign
     */
    suspend fun getDsCampaign(includeDraft: Boolean?): DsCampaign? {
        return GraphQLRepository.getDsCampaign(includeDraft)
    }

    /**
     * Fetch ds categories, using the cached ones when present
     */
    @ExperimentalTime
    suspend fun getDsCategories(): DsCategories? {
        // Any cached categories win, with no age check; only a non-empty server result is written
        // to the cache below, so null or empty responses are retried on the next call.
        PreferenceUtils.getDsCategoriesCache()?.let { return it }

        return GraphQLRepository.getDsCategories(includeDraft).apply {
            if (this == null) {
                SplunkTracker.logWrongDataEvent("dsCategories", "null data")
            } else if (dsCategories.isNullOrEmpty()) {
                SplunkTracker.logWrongDataEvent("dsCategories", this.toString())
            } else {
                PreferenceUtils.setDsCategoriesCache(this.toString())
            }
        }
    }

    /*
     * Need adjust this function when you add/delete a storeApp filter
     * or change the corresponding feed content
     */
    suspend fun getFavoriteStoreFeeds(offset: Int, filterId: String?, onlyShopActivity: Boolean): DiggerFeeds? {
        // Builds the query for the favourite-store feed. Every request carries feedType FAVORITE,
        // the offset and a page of PAGE_COUNT. A null or empty filterId, or a filterId that
        // matches no branch, adds no content filter at all. Unlike getPromotionDiggerFeeds,
        // sortOrder is set only inside the branches that name it.
        val queryParams = mutableMapOf<String, String> ().apply {
            put("feedType", "FAVORITE")
            put("offset", offset.toString())
            put("count", PAGE_COUNT)
            // to avoid set empty param, add this condition
            if (!filterId.isNullOrEmpty()) {
                when (filterId) {
                    "all" -> {
                        put("contentTypes", DiggerFeed.CONTENT_TYPE_STORE_FEEDS_ALL)
                        put("sortBy", "rank")
                    }
                    "coupon" -> {
                        put("contentTypes", "ECOUPON")
                        put("contentSubTypes", "SingleReceive,PriceConstrain")
                        put("sortBy", "promotionValue")
                        put("sortOrder", "desc")
                    }
                    "point_events" -> {
                        put("contentTypes", "POINTS_EVENT")
                        put("contentSubTypes", "RaisePoint,RaiseMoney")
                        put("sortBy", "promotionValue")
                        put("sortOrder", "desc")
                    }
                    "promotion_discount" -> {
                        put("contentTypes", "PROMOTION")
                        put("sortBy", "promotionValue")
                        put("sortOrder", "desc")
                        // The tag sent depends on onlyShopActivity; both values are passed through
                        // as the tags filter.
                        val promotionTag = if (onlyShopActivity) "\u5168\u5e97\u6d3b\u52d5" else "\u6298\u6263\u6d3b\u52d5"
                        put("tags", promotionTag)
                    }
                    "promotion_extra_value" -> {
                        put("contentTypes", "PROMOTION")
                        put("tags", "\u8cb7\u591a\u6298\u591a")
                    }
                    "promotion_freebies" -> {
                        put("contentTypes", "PROMOTION")
                        put("tags", "\u8d08\u54c1")
                    }
                    "new_products" -> {
                        put("contentTypes", "NEW_PRODUCTS")
                    }
                    "trending_products" -> {
                        put("contentTypes", "TRENDING_PRODUCTS")
                    }
                }
            }
        }
        val cookieHeader = ECAccountUtils.getFullCookies()
        val result = GraphQLRepository.getStoreAppMyFeed(cookieHeader, queryParams)
        val items = result?.items
        val stores = result?.stores
        // Store icons are filled only when the response has both feed items and stores. A null
        // result, or one missing either list, is reported and returned as it is.
        when {
            result == null ->
                SplunkTracker.logWrongDataEvent("favoriteStoreFeeds", "null data")
            items.isNullOrEmpty() || stores.isNullOrEmpty() ->
                SplunkTracker.logWrongDataEvent("favoriteStoreFeeds", result.toString())
            else -> {
                with(result) {
                    items?.forEach { diggerFeed ->
                        // add store icon url
                        val crossPromotion = diggerFeed.content?.crossPromotion
                        val storeIds = crossPromotion?.sampleStoreIds
                        // Only tiles marked as cross promotion and having at least one sample
                        // store id get icons; all other tiles pass through untouched.
                        if (diggerFeed.isCrossPromotion && storeIds != null && storeIds.isNotEmpty()) {
                            addStoreIconUrl(stores, diggerFeed)
                        }
                    }
                }
            }
        }
        return result
    }

    /* Get Image Search Categories, served from the preference cache when present
     */
    suspend fun getImageSearchCategories(): ImageSearchCategories? {
        // Any cached categories are returned without an age check; the cache is written with
        // toJson() after each successful fetch.
        val localCache = PreferenceUtils.getImageSearchCategoriesCache()
        if (localCache != null) {
            return localCache
        }
        val result = GraphQLRepository.getImageSearchCategories()
        // Save categories into preferences
        if (result != null) {
            PreferenceUtils.setImageSearchCategoriesCache(result.toJson())
        }
        return result
    }

    suspend fun getImageSearchGroups(
        imageId: String,
        categoryIds: String?,
        categoryLevel: Int
    ): List<Category>? {
        // The "store" literal is passed as the property argument, next to the image id, the
        // optional category ids and the level.
        return GraphQLRepository.getImageSearchGroupProducts(imageId,
            "store",
            categoryIds,
            categoryLevel
        )
    }

    suspend fun getInterestedCategories(): List<Category>? {
        val cookieHeader = ECAccountUtils.getFullCookies()
        return GraphQLRepository.getInterestedCategories(cookieHeader, 2)
    }

    suspend fun getItemPageProduct(productId: String): ItemPageProduct? {
        return GraphQLRepository.getItemPageProduct(productId, "mall")
    }

    /**
     * Logs a null result, or one missing either category or subCategories, and always returns the
     * repository result as is.
     */
    suspend fun getL1SubCategories(categoryId: String): L1SubCategories? {
        val result = GraphQLRepository.getL1SubCategories(categoryId)
        when {
            result == null ->
                SplunkTracker.logWrongDataEvent("l1SubCategory", "null data")
            result.category == null || result.subCategories == null ->
                SplunkTracker.logWrongDataEvent("l1SubCategory", result.toString())
        }
        return result
    }

    suspend fun getMarketingActivityDetails(moduleId: String, dataKey: String): MarketingActivityDetail? {
        val activity = GraphQLRepository.getMarketingActivityDetail(moduleId, dataKey, includeDraftParam)

        // An activity without visuals is treated the same as a missing one, so callers only ever
        // see activities that have visuals.
        if (activity == null || activity.visuals == null) {
            return null
        }
        return activity
    }

    suspend fun getMemberInfo(): MemberInfo? {
        val cookieHeader = ECAccountUtils.getFullCookies()
        return GraphQLRepository.getMemberInfo(cookieHeader)
    }

    /**
     * Shared by the three public challenge getters. It returns null when logged out and otherwise
     * always sorts by degree and passes "badge" as the last argument. Only the status and the
     * order differ: completed and ongoing sort descending, locked sorts ascending.
     */
    private suspend fun getMyChallenges(status: String?, sortOrder: String?): ECTrophyChallenges? {
        if (!ECAccountUtils.isLogin()) {
            return null
        }
        return GraphQLRepository.getMyTrophyChallenges(status, CHALLENGE_SORT_BY_DEGREE, sortOrder, "badge")
    }

    suspend fun getMyCompletedChallenges(): ECTrophyChallenges? {
        return getMyChallenges("completed", CHALLENGE_SORT_ORDER_DESC)
    }

    suspend fun getMyLockedChallenges(): ECTrophyChallenges? {
        return getMyChallenges("locked", "asc")
    }

    suspend fun getMyOngoingChallenges(): ECTrophyChallenges? {
        return getMyChallenges(CHALLENGE_STATE_ONGOING, CHALLENGE_SORT_ORDER_DESC)
    }

    suspend fun getMyVoucher(orderId: String): ECVouchers? {
        // Looks up the vouchers of one order by sending orderId as the only filter.
        val queryParams = mutableMapOf<String, String> ().apply {
            put("orderId", orderId)
        }
        return GraphQLRepository.getMyVouchers(ECAccountUtils.getFullCookies(), queryParams)
    }

    /**
     * Builds the voucher query from the search model. Paging comes from start and count, and the
     * filter type picks the status set and the sort field. Any other filter type sends no status,
     * so the server decides which vouchers to return.
     */
    suspend fun getMyVouchers(model: ECSearchDataModel): ECVouchers? {
        val queryParams = mutableMapOf<String, String>().apply {
            put("start", model.start.toString())
            put("count", model.count.toString())
            when (model.voucherFilterType) {
                ECSearchDataModel.VoucherFilterType.AVAILABLE -> {
                    put("status", "UNUSED")
                    put("sortBy", "deliveredTime")
                    put("sortOrder", "desc")
                }
                ECSearchDataModel.VoucherFilterType.USED -> {
                    put("status", "USED")
                    put("sortBy", "statusAppliedTime")
                    put("sortOrder", "desc")
                }
                ECSearchDataModel.VoucherFilterType.INVALID -> {
                    // The invalid tab sends four statuses as one comma-separated value.
                    put("status", "REFUNDPENDING,REFUNDED,CANCELLED,EXPIRED")
                    put("sortBy", "deliveredTime")
                    put("sortOrder", "desc")
                }
                else -> {
                }
            }
            // Each expiry bound is sent only when it is positive, after being divided by 1000. A
            // zero or negative value leaves that side of the range open.
            if (model.expiredTimeStart > 0) {
                put("expiredTimeStart", (model.expiredTimeStart / 1000).toString())
            }
            if (model.expiredTimeEnd > 0) {
                put("expiredTimeEnd", (model.expiredTimeEnd / 1000).toString())
            }
        }

        return GraphQLRepository.getMyVouchers(ECAccountUtils.getFullCookies(), queryParams)
    }

    suspend fun getPolicyAnnouncement(): PolicyAnnouncement? {
        return GraphQLRepository.getPolicyAnnouncement(includeDraftParam)
    }

    /**
     * Unlike most reads here this one goes through StoreApiRepository; a null result or empty
     * items are logged, and the result is returned unchanged.
     */
    suspend fun getPopularItems(limit: Int?, l1Limit: Int?): PopularItems? {
        val result = StoreApiRepository.getPopularItems(limit, l1Limit)
        val items = result?.items
        when {
            result == null ->
                SplunkTracker.logWrongDataEvent("dsPopularItems", "null data")
            items.isNullOrEmpty() ->
                SplunkTracker.logWrongDataEvent("dsPopularItems", result.toString())
        }
        return result
    }

    // Served from the cache when it already holds these productIds.
    suspend fun getProductFreebies(productIds: String): Freebies? {
        val cache = cachedFreebies
        // The cache is used only when FreebiesCache.hasProductIds accepts this exact id string;
        // otherwise a new request is made, and only a non-null response replaces the cached entry.
        return if (cache != null && cache.hasProductIds(productIds)) {
            cache.freebies
        } else {
            val freebies = GraphQLRepository.getProductFreebies(productIds, "mall")

            if (freebies != null) {
                cachedFreebies = FreebiesCache(productIds, freebies)
            }
            return freebies
        }
    }

    // Served from the cache when it already holds these productIds.
    suspend fun getProductAddons(productIds: String): Addons? {
        val cache = cachedAddons
        // Same single-entry cache rule as getProductFreebies: a hit returns the stored addons, a
        // miss fetches them, and only a non-null response replaces the cache.
        return if (cache != null && cache.hasProductIds(productIds)) {
            cache.addons
        } else {
            val addons = GraphQLRepository.getProductAddons(productIds, "mall")

            if (addons != null) {
                cachedAddons = AddonsCache(productIds, addons)
            }
            return addons
        }
    }

    suspend fun getProductDetailsWithStoreInfo(productId: String): ECProductDetails? {
        // Both detail getters pass "mall" and two numeric flags; only the last flag differs, 0
        // here and 1 in getProductDetails.
        return GraphQLRepository.getProductDetailsWithStoreInfo(productId, "mall", 1, 0)
    }

    suspend fun getProductDetails(productId: String): ECProductDetails? {
        return GraphQLRepository.getProductDetails(productId, "mall", 1, 1)
    }

    //***************************************************************************
    // Profile
    //***************************************************************************
    suspend fun getProfileInfo(): ProfileInfo? {
        // Logged-out callers get null before any cookie is read; a null from the server is
        // reported to SplunkTracker before it is returned.
        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getProfileInfo: should not happen. not login")
            return null
        }

        val cookieHeader = ECAccountUtils.getFullCookies()
        val profileInfo = GraphQLRepository.getProfileInfo(cookieHeader)

        if (profileInfo == null) {
            SplunkTracker.logWrongDataEvent("myProfileInfo", "null data")
        }

        return profileInfo
    }

    //***************************************************************************
    // Promotion
    //***************************************************************************
    suspend fun getPromotionDetail(storeId: String, promotionId: String): PromotionDetail? {
        return GraphQLRepository.getPromotionDetail(storeId, promotionId)
    }

    /**
     * Asks for the product groups of one promotion at category level 3; an empty promotionId
     * returns null without a request.
     */
    suspend fun getPromotionCategories(promotionId: String): ECGroups? {
        if (promotionId.isEmpty()) {
            return null
        }

        val filterMap = mapOf(
                "promotionId" to promotionId,
                "categoryLevel" to "3"
        )

        return GraphQLRepository.getGroupProducts(filterMap)
    }

    //***************************************************************************
    // Ratings and Reviews
    //***************************************************************************
    // Null or empty filters are left out of the request.
    suspend fun getProductReviews(productId: String, start: Int, count: Int, rating: String?, sortBy: String?, sortOrder: String?, hasImage: String?): MyReviews? {
        val cookieHeader = ECAccountUtils.getFullCookies()
        val map = mutableMapOf<String, String>()
        map.set("targetType", "product")
        map.set("productId", productId)

        if (!rating.isNullOrEmpty()) {
            map.set("rating", rating)
        }

        if (!(sortBy.isNullOrEmpty())) {
            map.set("sortBy", sortBy)
        }

        if (!sortOrder.isNullOrEmpty()) {
            map.set("sortOrder", sortOrder)
        }

        map.set("start", start.toString())
        map.set("count", count.toString())
        map.set("deactivated", "0")

        if (!hasImage.isNullOrEmpty()) {
            map.set("hasImage", hasImage)
        }

        map.set("fields", "comments")

        return GraphQLRepository.getProductReview(cookieHeader, map)
    }

    /**
     * Fetches one review by sending its reviewId along with the product; it uses the same
     * repository call as getProductReviews but without paging or filters.
     */
    suspend fun getProductSingleReview(productId: String, reviewId: String): MyReviews? {
        val cookieHeader = ECAccountUtils.getFullCookies()
        val map = mutableMapOf<String, String>()
        map.set("targetType", "product")
        map.set("productId", productId)
        map.set("reviewId", reviewId)

        return GraphQLRepository.getProductReview(cookieHeader, map)
    }

    //***************************************************************************
    // Product Q&A
    //***************************************************************************
    suspend fun getProductQna(productId: String, start: Int, count: Int): ProductQna? {
        val cookieHeader = ECAccountUtils.getFullCookies()
        // The question list is always requested in "desc" order; only the paging comes from the
        // caller.
        return GraphQLRepository.getProductQna(cookieHeader, productId, "desc", start, count)
    }

    suspend fun getProductComments(reviewId: String?): ProductComments? {
        // A null reviewId returns null without contacting the server.
        if (reviewId == null) {
            return null
        }

        return GraphQLRepository.getProductComments(reviewId)
    }

    //**************************************************************************************************
    // Collections
    //**************************************************************************************************
    suspend fun getProductCollectionGroups(@IntRange(from = 1) start: Int, count: Int): ProductCollectionGroups? {
        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getProductCollectionGroups: should not happen. not login")
            return null
        }

        val cookieHeader = ECAccountUtils.getFullCookies()
        return GraphQLRepository.getProductCollectionsGroups(cookieHeader, start, count)
    }


    /**
     * Passes storeId through, even when null, to the full collection query; the Lite variant below
     * always passes null for it.
     */
    suspend fun getProductCollections(storeId: String?, start: Int, count: Int): ProductCollections? {
        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getProductCollections: should not happen. not login")
            return null
        }

        val cookieHeader = ECAccountUtils.getFullCookies()
        return GraphQLRepository.getProductCollections(cookieHeader, storeId, start, count)
    }

    suspend fun getProductCollectionsLite(start: Int?, count: Int?): ProductCollections? {
        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getProductCollectionsLite: should not happen. not login")
            return null
        }

        val cookieHeader = ECAccountUtils.getFullCookies()
        // The null third argument means this call never narrows the collection by store.
        val productCollections = GraphQLRepository.getProductCollectionsLite(cookieHeader, null, start, count)

        if (productCollections == null) {
            SplunkTracker.logWrongDataEvent("productCollection", "null data")
        } else if (productCollections.collections.isNullOrEmpty()) {
            SplunkTracker.logWrongDataEvent("productCollection", productCollections.toString())
        }

        return productCollections
    }

    /* For Promote Store */
    suspend fun getPromoteStoreBanners(forceUpdate: Boolean): PromoteStoreBanners? {
        var tmp: PromoteStoreBanners? = null

        // Without forceUpdate the cached banners are returned if present. Any non-null server
        // result is cached, even one with no banners, in which case it is reported as wrong data.
        if (!forceUpdate) {
            tmp = PreferenceUtils.getPromoteStoreBannersCache()
        }

        if (tmp == null) {
            tmp = GraphQLRepository.getDsBanners("d1", "m_app_ds_banners", includeDraftParam)
            if (tmp != null) {
                PreferenceUtils.setPromoteStoreBannersCache(tmp.toJson())

                if (tmp.dsBanners.isNullOrEmpty()) {
                    SplunkTracker.logWrongDataEvent("dsBanners", tmp.toString())
                }
            } else {
                SplunkTracker.logWrongDataEvent("dsBanners", "null data")
            }
        }

        return tmp
    }

    suspend fun getPromotionDiggerFeeds(
        offset: String?,
        storeIds: List<String>?,
        categoryId: String?,
        filterId: String?,
        onlyShopActivity: Boolean
    ): DiggerFeeds? {
        // Builds the promotion feed query. The count is fixed at 20, offset, storeIds and
        // categoryId are sent only when given, and a categoryId of "0" is left out just as an
        // empty one is. Whenever filterId is non-empty, sortOrder "desc" is added, even for a
        // filterId that matches no branch.
        val params = mutableMapOf<String, String>()
        params["count"] = "20"
        if (!offset.isNullOrEmpty()) {
            params["offset"] = offset
        }
        if (!storeIds.isNullOrEmpty()) {
            params["storeIds"] = storeIds.joinToString(",")
        }
        if (!categoryId.isNullOrEmpty() && "0" != categoryId) {
            params["categoryIds"] = categoryId
        }
        if (!filterId.isNullOrEmpty()) {
            when (filterId) {
                "coupon" -> {
                    params["contentTypes"] = "ECOUPON"
                    params["contentSubTypes"] = "SingleReceive"
                    params["sortBy"] = "promotionValue"
                }
                "point_events" -> {
                    params["contentTypes"] = "POINTS_EVENT"
                    params["contentSubTypes"] = "RaisePoint,RaiseMoney"
                    params["sortBy"] = "promotionValue"
                }
                "all" -> {
                    params["contentTypes"] = DiggerFeed.CONTENT_TYPE_APP_FEEDS_ALL
                    params["sortBy"] = "rank"
                }
                "promotion_all_items_50_percent" -> {
                    params["contentTypes"] = DiggerFeed.CONTENT_TYPE_PROMOTIONS
                    params["tags"] = "折扣活動,全店活動,5折"
                }
                "promotion_discount" -> {
                    params["contentTypes"] = DiggerFeed.CONTENT_TYPE_PROMOTIONS
                    params["sortBy"] = "promotionValue"
                    // onlyShopActivity switches the tag between two values for the discount filter
                    // only; the other promotion filters ignore it.
                    params["tags"] =
                        if (onlyShopActivity)
                            "全店活動"
                        else
                            "折扣活動"
                }
                "promotion_extra_value" -> {
                    params["contentTypes"] = DiggerFeed.CONTENT_TYPE_PROMOTIONS
                    params["tags"] = "買多折多"
                }
                "promotion_freebies" -> {
                    params["contentTypes"] = DiggerFeed.CONTENT_TYPE_PROMOTIONS
                    params["tags"] = "贈品"
                }
            }
            params["sortOrder"] = "desc"
        }
        val cookies = ECAccountUtils.getFullCookies()
        val feeds = GraphQLRepository.getStoreAppFeed(cookies, params)
        // fill in store icons for cross-promotion feeds
        feeds?.items?.let { items ->
            feeds.stores?.let {
                if (items.isNotEmpty() && it.isNotEmpty()) {
                    for (feed in items) {
                        val sampleStoreIds = feed.content?.crossPromotion?.sampleStoreIds
                        if (feed.isCrossPromotion && sampleStoreIds != null && sampleStoreIds.isNotEmpty()) {
                            addStoreIconUrl(it, feed)
                        }
                    }
                }
            }
        }
        return feeds
    }

    /**
     * @param storeId store Id
     * @param promotionId promotion Id
     * @param categoryId category Id
     * @param sortBy sort field
     * @param sortOrder sort order
     * @param start start index
     * @param count expect count
     * @return promotion products, or null when there are none
     */
    suspend fun getPromotionProductsWithSpecs(
        storeId: String, promotionId: String, categoryId: String?,
        sortBy: String?, sortOrder: String?, start: Int, count: Int
    ): PromotionProducts? {
        // Empty strings are turned into null so that blank category, sort or order values are
        // passed as absent rather than as empty strings.
        var promotionProducts = GraphQLRepository.getPromotionProducts(storeId, promotionId,
            if (categoryId.isNullOrEmpty()) null else categoryId,
            if (sortBy.isNullOrEmpty()) null else sortBy,
            if (sortOrder.isNullOrEmpty()) null else sortOrder,
            start, count)
        // A response whose product list is null or empty is reported to the caller as null, so a
        // non-null return always carries at least one product.
        promotionProducts?.apply {
            if (product.isNullOrEmpty()) {
                promotionProducts = null
            }
        }
        return promotionProducts
    }


    /**
     * 取得公開評論
     * @param ecid 商品品號
     * @param categoryId 分類編號
     * @param fields 欄位
     * @param start : 開始
     * @param count : 筆數
     */
    suspend fun getPublicReviews(ecid: String?, start: Int, count: Int, categoryId: String?, fields: String?): MyReviews? {
        // Builds the review query. targetType "product", paging and anonymous = "0" are always
        // sent, while categoryId and fields are added only when non-empty. A non-empty ecid turns
        // it into a product review query; without one, the same params go to getMyReviews.
        val cookies = ECAccountUtils.getFullCookies()
        val params = mutableMapOf<String, String>()
        params["targetType"] = "product"
        params["start"] = start.toString()
        params["count"] = count.toString()
        if(!categoryId.isNullOrEmpty()) {
            params["categoryId"] = categoryId
        }
        params["anonymous"] = "0"
        if(!fields.isNullOrEmpty()) {
            params["fields"] = fields
        }
        return if(!ecid.isNullOrEmpty()) {
            params["ecid"] = ecid
            GraphQLRepository.getProductReview(cookies, params)
        } else {
            GraphQLRepository.getMyReviews(cookies, params)
        }
    }

    /**
     * 傳回上架和未上架兩種商品
     * @param forceUpdate force update from server or cache
     * @return ECBrowsedProducts
     */
    suspend fun getRecentBrowsedProducts(forceUpdate: Boolean): ECBrowsedProducts {
        // Loads the user's recently browsed products. A logged-out user gets an empty result.
        // Without forceUpdate, a non-empty cached list is returned at once. Otherwise the ids
        // saved for the account are searched, each product gets its store attached, and the
        // products are put back into browsing order. Offline products are then dropped from the
        // saved id list but still returned. Whatever results, even an empty object, replaces the
        // in-memory cache.
        if (!ECAccountUtils.isLogin()) {
            return ECBrowsedProducts()
        }
        if (!forceUpdate) {
            val dateCache = ECDataCacheManager.recentBrowsedProduct.getData() as? ECBrowsedProducts
            if (dateCache != null && !dateCache.product.isNullOrEmpty()) {
                return dateCache
            }
        }
        val user = ECAccountUtils.currentAccount ?: return ECBrowsedProducts()
        val guid = user.guid
        val productIdList = PreferenceUtils.getRecentBrowsedProductIdList(guid)
        var products = searchProductsByIds(productIdList)
        // getStoresForProducts returns null when none of the stores can be fetched, which makes
        // the whole result empty further down.
        products = if (products?.product != null) getStoresForProducts(products) else products

        // 重新以使用者瀏覽過商品的順序排序
        val sortedProducts = if (productIdList != null && products?.product != null) {
            // Each product is placed at the index of its id in the saved list, so the server's
            // order does not matter. For example, saved ids [p3, p1, p2] and a response [p1, p2,
            // p3] give [p3, p1, p2]. Ids with no product in the response leave null slots, which
            // are skipped when the list is rebuilt.
            val sortedProductList = arrayOfNulls<ECProduct>(productIdList.size) //排除重覆商品
            products.product?.forEach { product ->
                val productId = product.productId
                if (!productId.isNullOrEmpty() && productIdList.contains(productId)) {
                    sortedProductList[productIdList.indexOf(productId)] = product
                }
            }
            ECProducts().apply {
                product = mutableListOf()
                for (sortedProduct in sortedProductList) {
                    if (sortedProduct != null) {
                        product!!.add(sortedProduct)
                    }
                }
                total = product!!.size
            }
        } else null

        // ECBrowsedProducts works out offlineProducts. Their ids are removed from preferences so
        // they are not requested again, but this time they are still part of the returned object.
        val recentBrowsedProducts = if (sortedProducts?.product != null) {
            val recentProducts = ECBrowsedProducts(sortedProducts)
            val offlineProducts = recentProducts.offlineProducts
            // 自動移除下架商品
            if (offlineProducts.isNotEmpty()) {
                offlineProducts.forEach { item ->
                    PreferenceUtils.removeRecentBrowsedProductId(
                        user.guid,
                        item.productId
                    )
                }
            }
            recentProducts
        } else {
            ECBrowsedProducts()
        }
        ECDataCacheManager.recentBrowsedProduct.updateDataCache(recentBrowsedProducts)
        return recentBrowsedProducts
    }

    /**
     * 最近瀏覽過的賣場(上架和下架一起回傳)
     * @param forceUpdate : force update from server or cache
     * @return ECBrowsedStores
     */
    suspend fun getRecentBrowsedStores(forceUpdate: Boolean): ECBrowsedStores {
        // Works like getRecentBrowsedProducts: logged out gives an empty result, a non-empty cache
        // wins unless forceUpdate is set, and otherwise the saved store ids are fetched. Stores in
        // the offlineStores list are dropped from preferences but kept in the result. The result
        // always replaces the cache.
        if (!ECAccountUtils.isLogin()) {
            return ECBrowsedStores()
        }
        if (!forceUpdate) {
            val dataCache = ECDataCacheManager.recentBrowsedStore.getData() as? ECBrowsedStores
            val stores = dataCache?.store
            if (dataCache != null && !stores.isNullOrEmpty()) {
                return dataCache
            }
        }
        val user = ECAccountUtils.currentAccount ?: return ECBrowsedStores()
        // A guid with no saved ids becomes an empty list, which is still passed on to getStores.
        val storeIds = PreferenceUtils.getBrowsedStoreIdList(user.guid) ?: emptyList()

        val server = getStores(storeIds)
        val recentBrowsedStores = if (server?.store != null) {
            val recentStores = ECBrowsedStores(server)
            val offlineStores = recentStores.offlineStores
            if (offlineStores.size > 0) {
                offlineStores.forEach { item ->
                    PreferenceUtils.removeRecentBrowsedStoreId(
                        user.guid,
                        item.storeId
                    )
                }
            }
            recentStores
        } else {
            ECBrowsedStores()
        }
        ECDataCacheManager.recentBrowsedStore.updateDataCache(recentBrowsedStores)
        return recentBrowsedStores
    }

    suspend fun getReckonResult(
        storeId: String, promotionId: String,
        productIds: String, specIds: String, quantities: String
    ): ECReckonResult? {
        // Passes the comma-separated product, spec and quantity strings through unchanged; their
        // positions have to line up, item by item, across the three strings.
        return GraphQLRepository.getReckonByPromotion(storeId, promotionId, productIds, specIds, quantities)
    }

    suspend fun getRecommendedPromoteBanners(count: Int): RecommendedPromoteBanners? {
        return GraphQLRepository.getRecommendedL2ByUser(
            ECAccountUtils.getFullCookies(),
            count,
            includeDraftParam
        )
    }

    suspend fun getReviewableCartOrderItems(): List<CartOrderItem>? {
        val params = mutableMapOf<String, String>()
        // Asks only for order items that have no review yet and can still be reviewed.
        params["hasReview"] = "0"
        params["reviewable"] = "1"
        return GraphQLRepository.getReviewItemsByOrder(ECAccountUtils.getFullCookies(), params)
    }

    /**
     * Returns MAX 200 items
     */
    suspend fun getSlingstoneProductsStream(
            @IntRange(from = 0, to = 199)
            start: Int,
            @IntRange(from = 1, to = 200)
            count: Int
    ): YouMightLikeProducts? {

        // Picks the stream and ad bucket from the user's test bucket. The checks run in order and
        // the first match wins, so a user in test 1 gets "bucket1" even if a later check would
        // also pass. Users in none of the tests get "ga" with the default ad bucket. The @IntRange
        // limits on start and count are lint hints only, with no run-time check.
        val bucketId: String?
        val adsBucketId: String?
        when {
            BucketUtils.isP13nTest1Bucket() -> {
                bucketId = "bucket1"
                adsBucketId = "mobileNativeAds"
            }
            BucketUtils.isP13nTest2Bucket() -> {
                bucketId = "bucket2"
                adsBucketId = "mobileNativeAds"
            }
            BucketUtils.isP13nTest3Bucket() -> {
                bucketId = "ga"
                adsBucketId = "mobileNativeAdsBucket1"
            }
            else -> {
                bucketId = "ga"
                adsBucketId = "mobileNativeAds"
            }
        }

        // adPosition lists every fourth position from 4 to 200, which is 50 slots to match the
        // 200-item maximum.
        return StoreApiRepository.getStreamWithAds(
                cookie = ECAccountUtils.getFullCookies(),
                stream = bucketId,
                offset = start,
                limit = count,
                module = "discovery",
                categoryLevel = null,
                categoryIds = null,
                ad = adsBucketId,
                adPosition = "4,8,12,16,20,24,28,32,36,40,44,48,52,56,60,64,68,72,76,80,84,88,92,96,100,104,108,112,116,120,124,128,132,136,140,144,148,152,156,160,164,168,172,176,180,184,188,192,196,200",
                l1Limit = null)

    }

    suspend fun getSnapup(): ECSnapup? {
        // A null result or empty items are logged; the snapshot is returned unchanged.
        val snapup: ECSnapup? = GraphQLRepository.getDiscoverySnapup(includeDraftParam)

        if (snapup == null) {
            SplunkTracker.logWrongDataEvent("dsSnapUp", "null data")
        } else if (snapup.items.isNullOrEmpty()) {
            SplunkTracker.logWrongDataEvent("dsSnapUp", snapup.toString())
        }

        return snapup
    }

    suspend fun getStore(storeId: String): ECStore? {

        // An empty storeId returns null without a request; the same guard runs on both ids in
        // getStoreCategory.
        if (storeId.isEmpty()) {
            return null
        } else {
            return GraphQLRepository.getStore(storeId)
        }
    }

    suspend fun getStoreCategory(storeId: String, categoryId: String): ECStoreCategory? {

        if (storeId.isEmpty() || categoryId.isEmpty()) {
            return null
        } else {
            return GraphQLRepository.getStoreCategory(storeId, categoryId)
        }
    }

    suspend fun getStoreCollections(start: Int?, count: Int?, showPromotionCount: Boolean): StoreCollections? {

        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getStoreCollections: should not happen. not login")
            return null
        } else {
            // showPromotionCount false becomes null rather than "false", as with
            // includeDraftParam.
            return GraphQLRepository.getStoreCollections(
                    cookie = ECAccountUtils.getFullCookies(),
                    start = start,
                    count = count,
                    showPromotionCount = if (showPromotionCount) "true" else null)
        }
    }

    suspend fun getStoreCollectionsForShortcut(): StoreCollections? {
        // Asks for the first 10 stores (start 1) without promotion counts.
        return getStoreCollections(1, 10, false)
    }

    suspend fun getStoreCollectionsLite(): StoreCollections? {

        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getStoreCollectionsLite: should not happen. not login")
            return null
        } else {
            val cookies = ECAccountUtils.getFullCookies()
            // Always asks for the first 200 collected stores, starting at 1.
            val storeCollections = GraphQLRepository.getStoreCollectionsLite(cookies, 1, 200)

            if (storeCollections == null) {
                SplunkTracker.logWrongDataEvent("favoriteStores", "null data")
            } else if (storeCollections.collections.isNullOrEmpty()) {
                SplunkTracker.logWrongDataEvent("favoriteStores", storeCollections.toString())
            }

            return storeCollections
        }
    }

    suspend fun getStoreCoupons(storeId: String, start: Int, count: Int): StoreCoupons? {

        // An empty storeId or a count below 1 returns null; start is passed through without a
        // check. Only "OnGoing" coupon activities are asked for.
        if (storeId.isEmpty()) {
            return null
        } else if (count < 1) {
            return null
        } else {
            return GraphQLRepository.getEcouponActivityList(storeId, "OnGoing", "mall", start, count)
        }
    }

    suspend fun getStoreCrossPromotions(storeId: String, productCount: Int): Promotions? {
        // Cross promotions have no paging: start, count and sortBy are null, and the audience type
        // is "CrossPromo".
        return getStorePromotions(storeId, null, null, productCount, null, "CrossPromo")
    }

    suspend fun getStoreIntro(): StoreIntro? {
        return GraphQLRepository.getStoreIntro(includeDraftParam)
    }

    suspend fun getStorePromotionCodes(storeId: String): StorePromotionCodes? {
        return GraphQLRepository.getStorePromotionCodes(storeId, "mall")
    }

    private suspend fun getStorePromotions(storeId: String, start: Int?, count: Int?, productCount: Int?, sortBy: String?, audienceType: String?): Promotions? {

        // && binds tighter than ||, so the rule is: empty storeId, or a start given and below 1,
        // or a count given and below 1. Null start or count pass the check and reach the
        // repository as null.
        if (storeId.isEmpty() || start != null && start < 1 || count != null && count < 1) {
            return null
        } else {
            return GraphQLRepository.getPromotionList(storeId, start, count, productCount, sortBy, audienceType)
        }
    }

    suspend fun getStorePromotionsWithProduct(storeId: String, start: Int, count: Int, productCount: Int, sortBy: String?): Promotions? {
        // The paged variant with products: the audience type is always null, and start and count
        // go through the same range check.
        return getStorePromotions(storeId, start, count, productCount, sortBy, null)
    }

    suspend fun getStoreQna(storeId: String, messageId: String): StoreQna? {

        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getStoreQna: should not happen. not login")
            return null
        } else {
            val cookies = ECAccountUtils.getFullCookies()
            return GraphQLRepository.getStoreQna(cookies, storeId, messageId)
        }
    }

    suspend fun getStoreReviews(transactionId: String, storeId: String): MyReviews? {
        val cookies = ECAccountUtils.getFullCookies()
        // A LinkedHashMap keeps the insertion order of the three store-review filters.
        val params = LinkedHashMap<String, String>().apply {
            put("targetType", "store")
            put("transactionId", transactionId)
            put("storeId", storeId)
        }
        return GraphQLRepository.getMyReviews(cookies, params)
    }

    suspend fun getStoreSellerPage(storeId: String, spaceId: Long): GraphQLDataModel<StoStoreSellerPage>? {
        return GraphQLRepository.getStoreSellerPage(storeId, spaceId)
    }

    suspend fun getStoreTemplate(storeId: String): StoreTemplate? {
        return GraphQLRepository.getStoreTemplate(storeId, "mall")
    }

    suspend fun getStores(storeIds: List<String>): ECStores? {

        // The ids are joined by StringUtils into one comma-separated predicate string for a single
        // store query.
        val ids = StringUtils.getPredicateStringWithComma(storeIds)
        return GraphQLRepository.getStores(ids)
    }

    /**
     * Attaches to each product its store, looked up in one batch request over all the non-null
     * store ids. If that request returns no stores, the method returns null and the callers lose
     * the products too. associateBy keeps the last store for a repeated id, and a product whose
     * store is missing gets null. The passed-in products object is changed in place and returned.
     */
    private suspend fun getStoresForProducts(products: ECProducts): ECProducts? {
        val storeIds = ArrayList<String>()
        products.product.mapNotNullTo(storeIds) {
            it.storeIdOrNull
        }
        val stores = getStores(storeIds)
        if (stores?.store == null || stores.store.isEmpty()) {
            return null
        } else {
            val storesMap = stores.store.associateBy { it.storeId }
            products.product.forEach {
                it.store = storesMap[it.storeIdOrNull]
            }
            return products
        }
    }

    // Sub categories - use cache
    suspend fun getSubCategories(categoryId: String, enableCache: Boolean = true): List<Category>? {

        // Check cache first
        if (enableCache) {
            // When enabled (the default) a cached list wins; callers pass false to force a fresh
            // read, which is still written back to the cache.
            val storedCategories = PreferenceUtils.getSubCategoryCache(categoryId)
            if (storedCategories != null) {
                return storedCategories
            }
        }

        val subCategoryWrapper = GraphQLRepository.getSubCategories(categoryId)
        val subCategories = subCategoryWrapper?.categories
        // A null or empty category list returns null and is not cached, so the next call tries the
        // server again.
        if (subCategories.isNullOrEmpty()) {
            return null
        }

        // The whole wrapper is cached through its toString(), but only its categories list is
        // returned.
        PreferenceUtils.setSubCategoryCache(categoryId, subCategoryWrapper.toString())
        return subCategories
    }

    /**
     * @return the system notification. Could be null
     */
    suspend fun getSystemNotification(): SystemNotification? {

        // Check cache
        val storedNotification = PreferenceUtils.getSystemNotificationCache()
        // Any cached notification is returned with no way to skip the cache from here; the server
        // is asked only when the cache is empty.
        if (storedNotification != null) {
            return storedNotification
        }

        val notification = GraphQLRepository.getSystemNotification(includeDraftParam)
        if (notification != null) {
            PreferenceUtils.setSystemNotificationCache(notification.toJson())
        }
        return notification
    }

    /**
     * Get task based challenges. Could be null
     */
    suspend fun getTaskChallenges(): ECTrophyChallenges? {
        return GraphQLRepository.getTrophyChallenges("task")
    }

    /**
     * For the given category Ids, get their top 5 stores for the current user
     */
    suspend fun getTopFiveStoreByCategory(categoryIds: List<String>, forceUpdate: Boolean = false): CategoryTopStores? {
        // Returns stores per category, asking the server only for the categories not already
        // cached. The local map of the same name collects this call's answer, while
        // this.cachedCategoryTopStoresMap is the object-wide cache. For example, with [c1, c2]
        // where c1 is cached, only "c2" is requested and the result merges the cached c1 with the
        // fetched c2. With forceUpdate every id is requested and only server data is returned.
        if (ECAccountUtils.isNotLogin() || categoryIds.isEmpty()) {
            return null
        }

        val uncachedCategoryIds = mutableListOf<String>()
        val cachedCategoryTopStoresMap = mutableMapOf<String, List<CategoryTopStores.DetailedStore>>()
        if (forceUpdate) {
            uncachedCategoryIds.addAll(categoryIds)
        } else {
            categoryIds.forEach { categoryId ->
                val cachedCategoryTopStores = this.cachedCategoryTopStoresMap[categoryId]
                if (cachedCategoryTopStores.isNullOrEmpty()) {
                    uncachedCategoryIds.add(categoryId)
                } else {
                    cachedCategoryTopStoresMap[categoryId] = cachedCategoryTopStores
                }
            }
            if (uncachedCategoryIds.isEmpty()) {
                // All found in cache
                return CategoryTopStores(cachedCategoryTopStoresMap)
            }
        }

        val categoryIdsStr = uncachedCategoryIds.joinToString(",")
        val cookie = ECAccountUtils.getFullCookies()
        val categoryTopStores = GraphQLRepository.getTopFiveStoresForCategories(cookie, categoryIdsStr)
        val categoryTopStoresMap = categoryTopStores?.categoryTopStoresMap
        // When the response has no map, the raw response is returned, possibly null, and the
        // cached entries gathered above are dropped.
        if (categoryTopStoresMap == null) {
            return categoryTopStores
        }

        // Update the cache
        categoryTopStoresMap.forEach { (categoryId, stores) ->
            if (!stores.isNullOrEmpty()) {
                this.cachedCategoryTopStoresMap[categoryId] = stores
                cachedCategoryTopStoresMap[categoryId] = stores
            }
        }
        return CategoryTopStores(cachedCategoryTopStoresMap)
    }

    /**
     * Get the top N products for the given category (by sales rank)
     * @return the top products (could be null)
     */
    suspend fun getTopProductsForCategory(
            categoryId: String,
            count: Int,
            excludeStoreIds: String?
    ): ECProducts? {
        // Reuses the generic product search, sorted by the "sc_salerank7" field, with an optional
        // comma-list of stores to exclude.
        val filters = mutableMapOf<String, String>()
        filters["categoryId"] = categoryId
        filters["sortBy"] = "sc_salerank7"
        filters["count"] = count.toString()
        if (!excludeStoreIds.isNullOrEmpty()) {
            filters["excludeStoreIds"] = excludeStoreIds
        }
        return searchProducts(filters)
    }

    /**
     * Get a text based topic list for a module
     */
    suspend fun getTopicList(moduleId: String?): Topics? {
        return GraphQLRepository.getStoreTopicList(moduleId, null, includeDraftParam)
    }

    /**
     * Get the trophy evaluation for the given request
     */
    suspend fun getTrophyEvaluation(request: ECTrophyEvaluationRequest?): TrophyEvaluation? {
        val cookies = ECAccountUtils.getFullCookies()
        // The crumb is fetched before the request is checked, so even a null request costs one
        // crumb call before null is returned.
        val crumb = GraphQLRepository.getStoreCrumb(cookies)
        val crumbStr = crumb?.crumb
        if (crumbStr.isNullOrEmpty() || request == null) {
            return null
        }

        // The request object is sent as its JSON text, with the crumb passed separately.
        val requestPayload = request.toJson()
        return GraphQLRepository.getTrophyEvaluation(requestPayload, crumbStr)
    }

    /**
     * Get trophy levels
     */
    suspend fun getTrophyLevels(): ECTrophyLevels? {
        return GraphQLRepository.getStoreTrophyLevels()
    }

    /**
     * Get trophy profile of current user
     */
    suspend fun getTrophyProfile(forceUpdate: Boolean = false): ECTrophyProfile? {
        if (ECAccountUtils.isNotLogin()) {

            Log.w("ec_yql", "getTrophyProfile: should not happen. not login")
            return null
        }

        // The cached profile is used only when forceUpdate is false and ECTrophyProfile.isExpired
        // says it is still valid at this moment. A refreshed profile gets cachedAt set to the same
        // moment before it is stored. If the refetch fails, the method returns null rather than
        // the expired profile.
        var currentTrophyProfile: ECTrophyProfile? = null
        if (!forceUpdate) {
            val storedTrophyProfile = ECDataCacheManager.trophyProfile.getData()
            if (storedTrophyProfile != null) {
                currentTrophyProfile = storedTrophyProfile
            }
        }

        // Reuse the cached profile unless it has expired
        val now = System.currentTimeMillis()
        if (currentTrophyProfile == null || currentTrophyProfile.isExpired(now)) {

            // Load from server
            currentTrophyProfile = GraphQLRepository.getMyTrophyProfile(null)
            if (currentTrophyProfile != null) {
                currentTrophyProfile.cachedAt = now
                ECDataCacheManager.trophyProfile.updateDataCache(currentTrophyProfile)
            } else {
                SplunkTracker.logWrongDataEvent("myTrophyProfile", "null data")
            }
        }

        return currentTrophyProfile
    }

    /**
     * Get user's coupons
     */
    suspend fun getUserCoupons(start: Int, count: Int): Coupons? {
        if (ECAccountUtils.isNotLogin()) {
            return null
        }
        // Logged-out callers get null; otherwise only coupons in the "WaitActivateAndActivate"
        // state for "mall" are requested.
        return GraphQLRepository.getCoupons("WaitActivateAndActivate", start, count, "mall")
    }

    /**
     * Get view also view products
     * @param productId target product ID
     * @param count the number of products
     * @return The product result
     */
    suspend fun getViewAlsoView(productId: String, count: Int): MNCPrismResult? {
        if (productId.isEmpty()) {
            return null
        }

        // Load from server directly
        val body = StoreApiRepository.getRecommendedItems(productId, "vv", 0, count)
        // Any Throwable while reading or parsing the body is printed and reported to
        // YCrashManager, and the method returns null, as it does for a null body.
        try {
            if (body != null) {
                val prismResultParser = MonocleUtils.getPrismResultParser()
                return prismResultParser.parseV2(body.string())
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            YCrashManager.logHandledException(throwable)
        }
        return null
    }

    /**
     * Receive points for the check in event
     */
    suspend fun insertCheckInPoints(dataKey: String): CheckInPoints? {
        // Same repository call as getCheckInPoints, but with "true" as the fourth argument, which
        // is what turns the read into a request to receive the points.
        return GraphQLRepository.getCheckInPoints(
                ECAccountUtils.getFullCookies(), dataKey,
                "mall", "true", includeDraftParam)
    }

    suspend fun insertItemIntoCart(storeId: String,
                                   cartNumber: String,
                                   productId: String,
                                   specId: String,
                                   addonProductIds: String?): Boolean {
        val cookies = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookies)?.crumb
        if (crumb.isNullOrEmpty()) {
            return false
        }
        val requestBody = GraphQLBodyBuilder()
            .add("storeCrumb", crumb!!)
            .add("cartNumber", cartNumber)
            .add("productId", productId)
            .add("specId", specId)
            .add("storeId", storeId)
        // Only null leaves addonProductIds out; an empty string is still sent as the field.
        if (addonProductIds != null) {
            requestBody.add("addonProductIds", addonProductIds)
        }
        val response = GraphQLRepository.insertCartItem(
            cookies,
            requestBody.build()
        )
        // A null response and a not-ok response are both tracked and return false. On success the
        // cart list is reloaded through the shared task manager, tagged INSERT.
        if (response == null || !response.isOk) {
            YI13NTracker.logEvent("api_error",
                ECEventParams(
                    "cart",
                    "deleteItem",
                    "can't delete item from shopping cart",
                    "error codes=undefined",
                    "message=undefined",
                    0,
                    0,
                    null
                ))
            return false
        } else {
            getCartListTaskManager.performGetCartListTask(GetCartListTaskManager.TaskOwner.INSERT)
            return true
        }
    }

    /**
     * Signals failure in two ways: a missing crumb returns null, while a null repository result
     * throws InsertProductCommentException. Callers have to handle both.
     */
    @Throws(InsertProductCommentException::class)
    suspend fun insertProductComment(reviewId: String,
                                     content: String): ProductComment? {
        val cookies = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookies)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }
        // The comment text and its type are packed into one JSON string, sent as jsonData next to
        // the review id it targets.
        val jsonData = JSONObject()
            .put("content", content)
            .put("commentType", "User")
            .toString()
        val requestParams = GraphQLBodyBuilder()
            .add("targetType", "review")
            .add("targetId", reviewId)
            .add("jsonData", jsonData)
            .add("storeCrumb", crumb!!)
            .build()
        return GraphQLRepository.insertProductComment(cookies,
            requestParams) ?:
        throw InsertProductCommentException(null, "insertProductComment failed")
    }

    /**
     * An empty productId or a missing crumb returns null without a write. A null or not-ok
     * response is logged and tracked but still returned, so callers can read its error.
     */
    suspend fun insertProductIntoCollection(productId: String): StoreApiResponse<InsertCollectionResult>? {
        if (productId.isEmpty()) {
            return null
        }
        val cookies = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookies)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }
        val body = GraphQLBodyBuilder()
            .add("storeCrumb", crumb!!)
            .add("productId", productId)
            .build()
        val response = GraphQLRepository.insertProductCollection(cookies,
                body)
        if (response == null || !response.isOk) {
            Log.w("ec_yql", "insertProductIntoCollection failed")
            YI13NTracker.logEvent(
                "api_error",
                ECEventParams(
                    "product",
                    "insert collection",
                    "can't insert item into product collection",
                    "error codes=undefined",
                    "message=undefined",
                    0,
                    0,
                    null
                )
            )
        }
        return response
    }

    /**
     * Builds a JSON review holding the transaction, rating, content, anonymous flag (1 or 0) and
     * an images array. Old images are copied by their file and size fields together with their
     * spot map. The optional new image is read from its URI path, compressed to JPEG at quality 70
     * and Base64-encoded. The whole JSON string is escaped before it is sent as jsonData. A
     * JSONException yields null.
     */
    suspend fun insertProductReview(productId: String?,
                                    transactionId: String?,
                                    rating: Int,
                                    content: String?,
                                    isAnonymous: Boolean,
                                    oldImages: List<MyReview.ECReviewImage>?,
                                    newImage: ECAttachReviewPhotoLayout.AttachPhoto?): MyReview? {
        val cookies = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookies)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }
        try {
            val reviewPostData = JSONObject()
            reviewPostData.put("transactionId", transactionId)
            reviewPostData.put("rating", rating)
            reviewPostData.put("content", content)
            reviewPostData.put("anonymous", if (isAnonymous) 1 else 0)

            val imagesList = JSONArray()
            oldImages?.forEach { oldPhoto ->
                val photo = JSONObject()
                photo.put("file", oldPhoto.file)
                photo.put("smallSize", oldPhoto.smallSize)
                photo.put("fullSize", oldPhoto.fullSize)
                if (oldPhoto.map != null) {
                    val map = JSONArray()
                    oldPhoto.map!!.forEach { productSpot ->
                        val spot = JSONObject()
                        spot.put("x", productSpot.x)
                        spot.put("y", productSpot.y)
                        spot.put("hint", productSpot.hint)
                        map.put(spot)
                    }
                    photo.put("map", map)
                }
                imagesList.put(photo)
            }
            if (newImage != null) {
                val bitmap = BitmapFactory.decodeFile(newImage.imageUri.path)
                // If the file cannot be decoded, the new image is left out without notice and the
                // review is posted with only the old images.
                if (bitmap != null) {
                    val baos = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                    val base64ImageStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                    val photo = JSONObject()
                    // Base64.DEFAULT wraps lines; the upload expects one unbroken string
                    photo.put("file", base64ImageStr.replace("\\n".toRegex(), ""))
                    val spotPoints = newImage.spotPoints
                    // A spot map is added only when there is at least one point; each spot carries
                    // x, y and its hint.
                    if (spotPoints != null && !spotPoints.isEmpty()) {
                        val map = JSONArray()
                        spotPoints.forEach { productSpot ->
                            val spot = JSONObject()
                            spot.put("x", productSpot.x)
                            spot.put("y", productSpot.y)
                            spot.put("hint", productSpot.hint)
                            map.put(spot)
                        }
                        photo.put("map", map)
                    }
                    imagesList.put(photo)
                }
            }
            reviewPostData.put("images", imagesList)

            // The serialized JSON is escaped by StringUtils before it is embedded in the body as a
            // string value.
            val jsonString = StringUtils.escapeJson(reviewPostData.toString())
            val requestParams = GraphQLBodyBuilder()
                .add("productId", productId)
                .add("jsonData", jsonString)
                .add("storeCrumb", crumb!!)
                .build()
            return GraphQLRepository.addProductReview(cookies,
                requestParams)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    suspend fun insertProductReviewLike(reviewId: String, reaction: String): String? {
        val cookieString = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookieString)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }

        // Posts a reaction on a review; the reaction value is passed through unchanged, and the
        // repository's String result is returned as it is.
        val params = GraphQLBodyBuilder()
            .add("targetType", "review")
            .add("targetId", reviewId)
            .add("reaction", reaction)
            .add("storeCrumb", crumb)
            .build()
        return GraphQLRepository.addReaction(cookieString, params)
    }

    /**
     * Mirrors insertProductIntoCollection for stores: guards, crumb, write, then logging and
     * tracking on a null or not-ok result, which is still returned.
     */
    suspend fun insertStoreIntoCollection(storeId: String): StoreApiResponse<InsertCollectionResult>? {
        if (storeId.isEmpty()) {
            return null
        }

        val cookieString = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookieString)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }

        val params = GraphQLBodyBuilder()
                .add("storeCrumb", crumb)
                .add("storeId", storeId)
                .build()

        val result = GraphQLRepository.insertStoreCollection(cookieString, params)
        if (result == null || !result.isOk) {
            Log.w("ec_yql", "insertStoreIntoCollection failed")
            YI13NTracker.logEvent("api_error", ECEventParams(
                "store",
                "insert collection",
                "can't insert item into store collection",
                "error codes=undefined",
                "message=undefined",
                0,
                0,
                null))
        }

        return result
    }

    suspend fun insertStoreQuestion(storeId: String,
                                  topic: String,
                                  description: String): StoreApiResponse<*>? {
        // should not happen
        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "insertStoreQuestion: should not happen. not login")
            return null
        }

        val cookieString = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookieString)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }

        // The crumb is passed as a plain argument here instead of being built into a
        // GraphQLBodyBuilder body.
        return GraphQLRepository.insertStoreQuestion(
            cookieString,
            storeId,
            topic,
            description,
            crumb
        )
    }

    suspend fun insertStoreReview(transactionId: String?,
                                storeId: String?,
                                deliverScore: Int,
                                serviceScore: Int,
                                comment: String?): MyReview? {
        val cookieString = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookieString)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }

        val params = GraphQLBodyBuilder()
                .add("comment", comment)
                .add("deliverScore", deliverScore.toString())
                .add("serviceScore", serviceScore.toString())
                .add("storeId", storeId)
                .add("transactionId", transactionId)
                .add("storeCrumb", crumb)
                .build()

        val result = GraphQLRepository.addStoreReview(cookieString, params)
        // On success the returned MyReview is built locally from the caller's inputs, not from the
        // server's response, so it holds only the fields set below.
        if (result != null && result.isOk) {
            val myReview = MyReview()
            myReview.comment = comment
            myReview.deliverScore = deliverScore
            myReview.serviceScore = serviceScore
            myReview.storeId = storeId
            myReview.transactionId = transactionId
            return myReview
        }
        return null
    }

    suspend fun insertYDHTLog(): Boolean {
        // should not happen
        if (ECAccountUtils.isNotLogin()) {
            Log.d("ec_yql", "insertYDHTLog: should not happen. not login")
            return false
        }

        // Each call gets a new random identifier and a session start in whole seconds
        // (milliseconds divided by 1000), with device and OS fields taken from android.os.Build.
        val ydhLogItem = ECYDHLData()
        val account = ECAccountUtils.currentAccount?: return false
        ydhLogItem.yuid = account.getYid()
        ydhLogItem.osVersion = Build.VERSION.RELEASE
        ydhLogItem.deviceBrand = Build.MANUFACTURER
        ydhLogItem.deviceModel = Build.MODEL
        ydhLogItem.identifer = UUID.randomUUID().toString()
        ydhLogItem.sessionStartDate = System.currentTimeMillis() / 1000
        ydhLogItem.affiliate = PhoneUtils.builtinType.affiliate()
        val params = toJson(ydhLogItem)

        val result = GraphQLRepository.insertYDHTLog(params)
        // True only when the response is non-null and its isSuccess() is true.
        return result != null && result.isSuccess()
    }

    /**
     * Claims a coupon by its key for "mall". Logged-out users get false without a request, and a
     * null or not-ok response also gives false.
     */
    suspend fun receiveCoupon(secretKey: String): Boolean {
        if (ECAccountUtils.isNotLogin()) {
            return false
        }
        val cookieString = ECAccountUtils.getFullCookies()
        val result = GraphQLRepository.receiveCoupon(cookieString, secretKey, "mall")
        return result != null && result.isOk
    }

    /**
     * Removes one product from both the saved id list and the in-memory cache; nothing happens for
     * logged-out users or when there is no current account.
     */
    fun removeRecentBrowsedProduct(product: ECProduct) {
        if (!ECAccountUtils.isLogin()) {
            return
        }
        ECAccountUtils.currentAccount?.let { account ->
            PreferenceUtils.removeRecentBrowsedProductId(account.getGUID(), product.productId)
            ECDataCacheManager.recentBrowsedProduct.removeData(product)
        }
    }

    fun removeRecentBrowsedStore(store: ECStore) {
        if (!ECAccountUtils.isLogin()) {
            return
        }
        ECAccountUtils.currentAccount?.let { account ->
            PreferenceUtils.removeRecentBrowsedStoreId(account.getGUID(), store.storeId)
            ECDataCacheManager.recentBrowsedStore.removeData(store)
        }
    }

    /**
     * 清除所有網路相關的 cache，包括：
     * 1. [ECDataCacheManager]
     * 2. [StoCollectionManager]
     * 3. [UserCouponManager]
     */
    fun reset() {
        // Clears the cart list and both recently browsed caches in memory. The saved browsing ids
        // in preferences are not touched here; clearRecentBrowsedData removes those.
        ECDataCacheManager.shoppingCartList.clearCache()
        ECDataCacheManager.recentBrowsedProduct.clearCache()
        ECDataCacheManager.recentBrowsedStore.clearCache()
        StoCollectionManager.clearAll()
        UserCouponManager.clearCache()

        cachedFreebies = null
        cachedAddons = null

        getCartListTaskManager.cleanAllTasks()
    }

    suspend fun searchByImage(
        imageId: String, storeId: String?, categoryIds: String?,
        start: Int, count: Int,
    ): ImageSearchProducts? {
        // The image search is sent with the "store" property and the optional store and category
        // filters.
        return GraphQLRepository.getImageSearchProducts(imageId, "store", categoryIds, storeId, start, count)
    }

    suspend fun searchForProductListing(model: ECSearchDataModel): ECProducts? {
        // Picks the search path and records on the model which strategy was used. Topic sources
        // always use the topic query. A model with neither a keyword nor a store list goes to the
        // stream query with strategy false. Everything else goes to the keyword search. For
        // example, a non-topic model with only storeIdList set takes the last branch.
        return when {
            model.sourceType == ECSearchDataModel.SourceType.TOPIC -> {
                model.searchStrategy = ECSearchProductStrategy(true)
                searchProductsTopic(model.getSearchFilters())
            }

            model.searchKeyword == null && model.storeIdList == null -> {
                model.searchStrategy = ECSearchProductStrategy(false)
                searchProductsStream(model.getSearchFilters())
            }

            else -> {
                model.searchStrategy = ECSearchProductStrategy(true)
                searchProducts(model.getSearchFilters())
            }
        }
    }

    private suspend fun searchProducts(params: Map<String, String>): ECProducts? {
        return GraphQLRepository.searchProducts(params)
    }

    suspend fun searchProductsByIds(productIds: List<String>?): ECProducts? {
        // isEmpty() != false is true for both a null list (null is not false) and an empty one, so
        // both return null without a request.
        return if (productIds?.isEmpty() != false) {
            null
        } else {
            GraphQLRepository.searchProductsByProductIds(productIds.joinToString(","))
        }
    }

    private suspend fun searchProductsStream(params: Map<String, String>): ECProducts? {
        return GraphQLRepository.searchProductsStream(params)
    }

    private suspend fun searchProductsTopic(params: Map<String, String>): ECProducts? {
        return GraphQLRepository.getStoreTopicProducts(params)
    }

    fun setRecentBrowsedEnable(enable: Boolean) {
        // Changes only the in-memory flag; the preference that first set it is not written here.
        this.cachedIsRecentBrowsedEnabled = enable
    }

    suspend fun updateImageSearchCropArea(
        imageUrl: String,
        roi: String,
        model: String
    ): UpdateImageSearchCropAreaResult? {
        // An empty URL returns null before the request body is built.
        val nonNullImageId = imageUrl.takeIf { it.isNotEmpty() } ?: return null
        val request = UpdateImageSearchCropAreaRequestBody(
            url = nonNullImageId,
            roi = roi,
            model = model
        )
        return StoreApiRepository.updateImageSearchCropArea(request)
    }

    suspend fun updateTrophyProfileSnapshotId(): Boolean {
        // Fetches only the snapshot part of the profile. If a profile is already cached, only its
        // snapshotId is copied into that same cached object, so its other fields and cachedAt stay
        // as they were. With no cached profile, the snapshot-only response becomes the cache.
        // Returns true whenever the fetch gave a non-null profile.
        val trophyProfile = GraphQLRepository.getMyTrophyProfile(onlySnapshot = "1")
        if (trophyProfile != null) {
            val cache = ECDataCacheManager.trophyProfile.getData() as? ECTrophyProfile
            if (cache is ECTrophyProfile) {
                cache.apply {
                    this.snapshotId = trophyProfile.snapshotId
                }
            } else {
                ECDataCacheManager.trophyProfile.updateDataCache(trophyProfile)
            }
            return true
        }
        return false
    }

    suspend fun uploadImageSearchPhoto(bitmap: Bitmap?): UploadImageSearchPhotoResult? {
        if (bitmap == null) {
            return null
        }
        val outputStream = ByteArrayOutputStream()
        try {
            // Compressed to JPEG at quality 80 and Base64-encoded with the line breaks removed,
            // since DEFAULT wraps the output. The in-memory stream is closed in finally whether
            // the upload succeeds or throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            val base64Str =
                Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT).let { base64 ->
                    base64.replace("\\n".toRegex(), "")
                }
            val requestBody = UploadImageSearchPhotoRequestBody(
                base64EncodedImage = base64Str,
            )
            return StoreApiRepository.uploadImageSearchPhoto(requestBody)
        } finally {
            try {
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    suspend fun getCityDistrictCollection(isForCheckout: Boolean): ECCityDistrictCollection? {
        // The checkout path always asks the server for the "tw" list and neither reads nor writes
        // the cache. The other path returns the cached list when present and caches each fresh
        // result as JSON.
        if (isForCheckout) {
            return GraphQLRepository.getStoreCityDistrictCollection("tw")
        } else {
            val cityDistrictCollectionCache = PreferenceUtils.getCityDistrictCollectionCache()
            if (cityDistrictCollectionCache != null) {
                return cityDistrictCollectionCache
            }

            val cityDistrictCollection = GraphQLRepository.getStoreCityDistrictCollection("tw")
            cityDistrictCollection?.let {
                PreferenceUtils.setCityDistrictCollectionCache(toJson(it))
            }

            return cityDistrictCollection
        }
    }

    suspend fun getStorePromotions(
        storeId: String,
        start: Int?,
        count: Int?
    ): Promotions? {
        // Public paged variant: no product count, sorted by "end_time", with no audience type. It
        // runs the same start and count checks as the private overload.
        return getStorePromotions(storeId, start, count, null, "end_time", null)
    }

    suspend fun getTrophyProfile(ecid: String): ECTrophyProfile? {
        // Looks up another user's profile by ecid and keeps only the first element of the returned
        // list, or null when the list is null or empty. Unlike the no-argument getTrophyProfile,
        // it never reads or writes the cache.
        return GraphQLRepository.getStoreTrophyProfile(ecid = ecid)?.firstOrNull()
    }
}
