package com.yahoo.mobile.client.android.ecstore.network

import androidx.annotation.IntRange
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.models.Addons
import com.yahoo.mobile.client.android.ecstore.models.ECGroups
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.Freebies
import com.yahoo.mobile.client.android.ecstore.models.MyReviews
import com.yahoo.mobile.client.android.ecstore.models.ProductCollectionGroups
import com.yahoo.mobile.client.android.ecstore.models.ProductCollections
import com.yahoo.mobile.client.android.ecstore.models.ProductComments
import com.yahoo.mobile.client.android.ecstore.models.ProductQna
import com.yahoo.mobile.client.android.ecstore.models.ProfileInfo
import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanners
import com.yahoo.mobile.client.android.ecstore.models.PromotionDetail
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.uimodels.AddonsCache
import com.yahoo.mobile.client.android.ecstore.uimodels.FreebiesCache
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log

object ECStoreClient {
    private var cachedAddons: AddonsCache? = null
    private var cachedFreebies: FreebiesCache? = null
    /**
     * Debug and dogfood builds ask for draft banners too; other builds pass null instead of
     * "false".
     */
    private val includeDraft = ECSuperEnvironment.getBuildType().isDebugOrDogfood
    private val includeDraftParam = if (includeDraft) "true" else null

    // Served from the cache when it already holds these productIds.
    suspend fun getProductFreebies(productIds: String): Freebies? {
        // Reads the cache into a local once, so the check and the returned value come from the
        // same entry. The cache holds one entry only, and each miss replaces it with the latest
        // productIds.
        val cache = cachedFreebies
        return if (cache != null && cache.hasProductIds(productIds)) {
            cache.freebies
        } else {
            val freebies = GraphQLRepository.getProductFreebies(productIds, "mall")

            // A null result is never cached, so the next call for the same ids goes to the network
            // again.
            if (freebies != null) {
                cachedFreebies = FreebiesCache(productIds, freebies)
            }
            return freebies
        }
    }

    // Served from the cache when it already holds these productIds.
    suspend fun getProductAddons(productIds: String): Addons? {
        // Same single-entry rule as the freebies cache: read once, replaced on every non-null
        // miss.
        val cache = cachedAddons
        return if (cache != null && cache.hasProductIds(productIds)) {
            cache.addons
        } else {
            val addons = GraphQLRepository.getProductAddons(productIds, "mall")

            // A null result is never cached, so a failed lookup is retried on the next call.
            if (addons != null) {
                cachedAddons = AddonsCache(productIds, addons)
            }
            return addons
        }
    }

    suspend fun getProductDetailsWithStoreInfo(productId: String): ECProductDetails? {
        return GraphQLRepository.getProductDetailsWithStoreInfo(productId, "mall", 1, 0)
    }

    suspend fun getProductDetails(productId: String): ECProductDetails? {
        return GraphQLRepository.getProductDetails(productId, "mall", 1, 1)
    }

    //***************************************************************************
    // Profile
    //***************************************************************************
    suspend fun getProfileInfo(): ProfileInfo? {
        // When logged out, returns null with no request and only a warning log, so callers must
        // check login first.
        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getProfileInfo: should not happen. not login")
            return null
        }

        val cookieHeader = ECAccountUtils.getFullCookies()
        val profileInfo = GraphQLRepository.getProfileInfo(cookieHeader)

        // A null result is reported to Splunk but is still returned as-is.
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

    suspend fun getPromotionCategories(promotionId: String): ECGroups? {
        // An empty promotionId returns null without a request.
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
        // Cookies are sent whether or not the user is logged in; this method has no login check.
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

        // start and count are always sent, and deactivated is always "0".
        map.set("start", start.toString())
        map.set("count", count.toString())
        map.set("deactivated", "0")

        if (!hasImage.isNullOrEmpty()) {
            map.set("hasImage", hasImage)
        }

        map.set("fields", "comments")

        return GraphQLRepository.getProductReview(cookieHeader, map)
    }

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
        return GraphQLRepository.getProductQna(cookieHeader, productId, "desc", start, count)
    }

    suspend fun getProductComments(reviewId: String?): ProductComments? {
        // A null reviewId returns null without a request.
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
        // The store filter is always null here.
        val productCollections = GraphQLRepository.getProductCollectionsLite(cookieHeader, null, start, count)

        // Empty collections are reported with the whole object's text, but the result is still
        // returned.
        if (productCollections == null) {
            SplunkTracker.logWrongDataEvent("productCollection", "null data")
        } else if (productCollections.collections.isNullOrEmpty()) {
            SplunkTracker.logWrongDataEvent("productCollection", productCollections.toString())
        }

        return productCollections
    }

    /* For Promote Store */
    suspend fun getPromoteStoreBanners(forceUpdate: Boolean): PromoteStoreBanners? {
        // When forceUpdate is true, the stored copy is never read, but a fresh result still
        // overwrites it.
        var tmp: PromoteStoreBanners? = null

        if (!forceUpdate) {
            tmp = PreferenceUtils.getPromoteStoreBannersCache()
        }

        // Reaches the network only when no stored copy was read or it was null.
        if (tmp == null) {
            tmp = GraphQLRepository.getDsBanners("d1", "m_app_ds_banners", includeDraftParam)
            if (tmp != null) {
                // Any non-null result is stored, including one with no banners. A null result
                // leaves the stored copy untouched, but this call still returns null without
                // falling back to it.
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
}
