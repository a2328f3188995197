package com.yahoo.mobile.client.android.ecstore.network

import androidx.annotation.IntRange
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.models.ECSnapup
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ECStoreCategory
import com.yahoo.mobile.client.android.ecstore.models.ECStores
import com.yahoo.mobile.client.android.ecstore.models.GraphQLDataModel
import com.yahoo.mobile.client.android.ecstore.models.MyReviews
import com.yahoo.mobile.client.android.ecstore.models.Promotions
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.ecstore.models.StoreCollections
import com.yahoo.mobile.client.android.ecstore.models.StoreCoupons
import com.yahoo.mobile.client.android.ecstore.models.StoreIntro
import com.yahoo.mobile.client.android.ecstore.models.StorePromotionCodes
import com.yahoo.mobile.client.android.ecstore.models.StoreQna
import com.yahoo.mobile.client.android.ecstore.models.StoreTemplate
import com.yahoo.mobile.client.android.ecstore.models.YouMightLikeProducts
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.share.logging.Log

object ECStoreClient {

    /**
     * Maps the flag to "true" or null, so a false flag passes null instead of "false".
     */
    private val includeDraftParam: String?
        get() = if (includeDraft) "true" else null

    /**
     * Returns MAX 200 items
     */
    suspend fun getSlingstoneProductsStream(
            @IntRange(from = 0, to = 199)
            start: Int,
            @IntRange(from = 1, to = 200)
            count: Int
    ): YouMightLikeProducts? {

        val bucketId: String?
        val adsBucketId: String?
        when {
            // Branches are checked in order, so if more than one test bucket matches, the first
            // one wins.
            BucketUtils.isP13nTest1Bucket() -> {
                bucketId = "bucket1"
                adsBucketId = "mobileNativeAds"
            }
            BucketUtils.isP13nTest2Bucket() -> {
                bucketId = "bucket2"
                adsBucketId = "mobileNativeAds"
            }
            // Test 3 keeps the "ga" stream bucket and changes only the ads bucket.
            BucketUtils.isP13nTest3Bucket() -> {
                bucketId = "ga"
                adsBucketId = "mobileNativeAdsBucket1"
            }
            else -> {
                bucketId = "ga"
                adsBucketId = "mobileNativeAds"
            }
        }

        // adsInterval lists every fourth position from 4 to 200, which is 50 slots to match the
        // 200-item maximum, while maxAds caps the ads at 15.
        return StoreApiRepository.getStreamWithAds(
                fullCookies = ECAccountUtils.getFullCookies(),
                bucket = bucketId,
                offset = start,
                count = count,
                source = "discovery",
                returnFields = null,
                itemInfoFields = null,
                bucketAds = adsBucketId,
                adsInterval = "4,8,12,16,20,24,28,32,36,40,44,48,52,56,60,64,68,72,76,80,84,88,92,96,100,104,108,112,116,120,124,128,132,136,140,144,148,152,156,160,164,168,172,176,180,184,188,192,196,200",
                maxAds = 15)

    }

    suspend fun getSnapup(): ECSnapup? {
        val snapup: ECSnapup? = GraphQLRepository.getDiscoverySnapup(includeDraftParam)

        // Null and empty results are logged separately, but both are still returned to the caller.
        if (snapup == null) {
            SplunkTracker.logWrongDataEvent("dsSnapUp", "null data")
        } else if (snapup.items.isNullOrEmpty()) {
            SplunkTracker.logWrongDataEvent("dsSnapUp", snapup.toString())
        }

        return snapup
    }

    suspend fun getStore(storeId: String): ECStore? {

        // An empty id returns null without making a request.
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

        // A logged-out user gets null and a warning instead of a cookie-less request.
        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getStoreCollections: should not happen. not login")
            return null
        } else {
            return GraphQLRepository.getStoreCollections(
                    cookies = ECAccountUtils.getFullCookies(),
                    start = start,
                    count = count,
                    showPromotionCount = if (showPromotionCount) "true" else null)
        }
    }

    suspend fun getStoreCollectionsForShortcut(): StoreCollections? {
        // Start is 1 here, as in the lite call below, and only 10 collections are requested.
        return getStoreCollections(1, 10, false)
    }

    suspend fun getStoreCollectionsLite(): StoreCollections? {

        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "getStoreCollectionsLite: should not happen. not login")
            return null
        } else {
            val cookies = ECAccountUtils.getFullCookies()
            // Fetches collections 1 to 200 in one call. A null or empty result is logged but still
            // returned.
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

        // Start is not checked here. Only an empty id or a count below 1 skips the request.
        if (storeId.isEmpty()) {
            return null
        } else if (count < 1) {
            return null
        } else {
            return GraphQLRepository.getEcouponActivityList(storeId, "OnGoing", "mall", start, count)
        }
    }

    suspend fun getStoreCrossPromotions(storeId: String, productCount: Int): Promotions? {
        return getStorePromotions(storeId, null, null, productCount, null, "CrossPromo")
    }

    suspend fun getStoreIntro(): StoreIntro? {
        return GraphQLRepository.getStoreIntro(includeDraftParam)
    }

    suspend fun getStorePromotionCodes(storeId: String): StorePromotionCodes? {
        return GraphQLRepository.getStorePromotionCodes(storeId, "mall")
    }

    private suspend fun getStorePromotions(storeId: String, start: Int?, count: Int?, productCount: Int?, sortBy: String?, audienceType: String?): Promotions? {

        // && binds tighter than ||, so a null start or count passes. Only a non-null value below 1
        // rejects the call.
        if (storeId.isEmpty() || start != null && start < 1 || count != null && count < 1) {
            return null
        } else {
            return GraphQLRepository.getPromotionList(storeId, start, count, productCount, sortBy, audienceType)
        }
    }

    suspend fun getStorePromotionsWithProduct(storeId: String, start: Int, count: Int, productCount: Int, sortBy: String?): Promotions? {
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

    /**
     * There is no login check here, unlike the other cookie-based calls.
     */
    suspend fun getStoreReviews(transactionId: String, storeId: String): MyReviews? {
        val cookies = ECAccountUtils.getFullCookies()
        // LinkedHashMap keeps the parameters in insertion order.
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

        val ids = StringUtils.getPredicateStringWithComma(storeIds)
        return GraphQLRepository.getStores(ids)
    }

    private suspend fun getStoresForProducts(products: ECProducts): ECProducts? {
        val storeIds = ArrayList<String>()
        // Products without a store id are skipped when collecting ids, but they still receive
        // setStore(null) below.
        products.product.mapNotNullTo(storeIds) {
            it.storeIdOrNull
        }
        val stores = getStores(storeIds)
        // If no stores come back, the whole product list is dropped and null is returned.
        if (stores?.store == null || stores.store.isEmpty()) {
            return null
        } else {
            // If storeIds repeat, associateBy keeps the last store for each id.
            val storesMap = stores.store.associateBy { it.storeId }
            // This mutates the given products in place and returns that same instance. A product
            // whose store is missing gets null.
            products.product.forEach {
                it.setStore(storesMap[it.storeIdOrNull])
            }
            return products
        }
    }
}
