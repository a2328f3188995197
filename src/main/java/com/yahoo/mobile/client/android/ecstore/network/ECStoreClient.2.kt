package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.models.BrowsedSubCategories
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.ecstore.models.Carts
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.CheckInPoints
import com.yahoo.mobile.client.android.ecstore.models.CouponFeeds
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.ecstore.models.DsCampaign
import com.yahoo.mobile.client.android.ecstore.models.DsCategories
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.PromoBrands
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log
import kotlin.time.ExperimentalTime

object ECStoreClient {

    /**
     * Computed once when the object is first used, so draft content is requested only on debug or
     * dogfood builds.
     */
    private val includeDraft: Boolean = ECSuperEnvironment.getBuildType().isDebugOrDogfood
    /**
     * Passes null rather than "false" outside those builds.
     */
    private val includeDraftParam = if (includeDraft) "true" else null

    /**
     * Fetch promo brands
     */
    suspend fun getBrandsPromo(): PromoBrands? {
        // apply returns the fetched value unchanged. The checks only log a null result or one with
        // no stores.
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
        // A logged-out user gets Carts.NOT_FOUND without a network call.
        if (ECAccountUtils.isNotLogin()) {
            Log.d("ec_yql", "getCarts: should not happen. not login")
            return Carts.NOT_FOUND
        }

        // A null fetch also becomes Carts.NOT_FOUND, so callers cannot tell a failed fetch from a
        // logged-out user.
        return GraphQLRepository.getCarts(ECAccountUtils.getFullCookies()) ?: Carts.NOT_FOUND
    }

    /**
     * Fetch category by category id
     * The cache is only read when enableCache is set; a fetched category is always cached
     */
    suspend fun getCategory(categoryId: String, enableCache: Boolean = false): Category? {
        if (enableCache) {
            // A cache hit returns early and skips the fetch entirely.
            PreferenceUtils.getCategoryDataCache(categoryId)?.let { return it }
        }

        return GraphQLRepository.getCategory(categoryId).apply {
            if (this != null) {
                // Any non-null result is cached in its toString() form, even when enableCache is
                // false.
                PreferenceUtils.setCategoryDataCache(categoryId, this.toString())
            }
        }
    }

    /**
     * Fetch check in points
     */
    suspend fun getCheckInPoints(dataKey: String): CheckInPoints? {
        return GraphQLRepository.getCheckInPoints(ECAccountUtils.getFullCookies(), dataKey, "mall",
                                                  null, includeDraftParam)
    }

    /**
     * Fetches a list of city supported on store.
     */
    suspend fun getCityDistrictCollection(): ECCityDistrictCollection? {
        return getCityDistrictCollection(false)
    }

    /**
     * Fetch coupon feed list.
     */
    suspend fun getCouponFeeds(): CouponFeeds? {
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
        // forceUpdate only skips reading the cache. The fresh result below still overwrites it.
        val cache = if (forceUpdate) null else PreferenceUtils.getDsEntriesCache()
        if (cache != null) {
            return cache
        }

        val buildType = ECSuperEnvironment.getBuildType()
        // isPublished and isLiveOnly get "true" only on debug or dogfood builds, and null
        // otherwise.
        return GraphQLRepository.getDiscoveryEntries(
            isMainSchema = "true",
            isPublished = if (buildType.isDebugOrDogfood) "true" else null,
            isLiveOnly = if (buildType.isDebugOrDogfood) "true" else null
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
        // The parameter shadows the build-type property, so the caller's value is the one sent.
        return GraphQLRepository.getDsCampaign(includeDraft)
    }

    /**
     * Fetch ds categories, using the cached ones when present
     */
    @ExperimentalTime
    suspend fun getDsCategories(): DsCategories? {
        // Any cached value wins, and it is returned without the checks below.
        PreferenceUtils.getDsCategoriesCache()?.let { return it }

        // Passes the Boolean property here, not the string form used by other fetches.
        return GraphQLRepository.getDsCategories(includeDraft).apply {
            if (this == null) {
                SplunkTracker.logWrongDataEvent("dsCategories", "null data")
            } else if (dsCategories.isNullOrEmpty()) {
                SplunkTracker.logWrongDataEvent("dsCategories", this.toString())
            } else {
                // Only a non-empty result is cached, so a null or empty response is fetched again
                // on the next call.
                PreferenceUtils.setDsCategoriesCache(this.toString())
            }
        }
    }

}
