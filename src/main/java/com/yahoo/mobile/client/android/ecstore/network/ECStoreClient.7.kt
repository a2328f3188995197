package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.CategoryTopStores
import com.yahoo.mobile.client.android.ecstore.models.CheckInPoints
import com.yahoo.mobile.client.android.ecstore.models.Coupons
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallenges
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyEvaluationRequest
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyLevels
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyProfile
import com.yahoo.mobile.client.android.ecstore.models.SystemNotification
import com.yahoo.mobile.client.android.ecstore.models.Topics
import com.yahoo.mobile.client.android.ecstore.models.TrophyEvaluation
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.util.MonocleUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

// Store-client calls that fetch categories, notices, top stores and products,
// trophy data, coupons, recommendations and check-in points.
object ECStoreClient {

    // The categoryId -> top stores map
    private val cachedCategoryTopStoresMap = mutableMapOf<String, List<CategoryTopStores.DetailedStore>>()

    // "true" in debug or dogfood builds so that draft content is included, otherwise null
    private val includeDraftParam: String? = if (ECSuperEnvironment.getBuildType().isDebugOrDogfood()) "true" else null

    // Sub categories - use cache
    suspend fun getSubCategories(categoryId: String, enableCache: Boolean = true): List<Category>? {

        // Check cache first
        if (enableCache) {
            val storedCategories = PreferenceUtils.getSubCategoryCache(categoryId)
            if (storedCategories != null) {
                return storedCategories
            }
        }

        val subCategoryWrapper = GraphQLRepository.getSubCategories(categoryId)
        val subCategories = subCategoryWrapper?.categories
        // An empty or missing list is not cached, so the next call asks the server again.
        if (subCategories.isNullOrEmpty()) {
            return null
        }

        PreferenceUtils.setSubCategoryCache(categoryId, subCategoryWrapper.toString())
        return subCategories
    }

    /**
     * @return the system notification. Could be null
     */
    suspend fun getSystemNotification(): SystemNotification? {

        // Check cache
        val storedNotification = PreferenceUtils.getSystemNotificationCache()
        // Any stored notification is returned without contacting the server.
        if (storedNotification != null) {
            return storedNotification
        }

        val notification = GraphQLRepository.getSystemNotification(includeDraftParam)
        if (notification != null) {
            // A null notification is not cached, so later calls retry the server.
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
        // Without a login or with no ids, no request is made.
        if (ECAccountUtils.isNotLogin() || categoryIds.isEmpty()) {
            return null
        }

        val uncachedCategoryIds = mutableListOf<String>()
        // This local map shadows the object-level cache, which is reached through "this." here. It
        // collects the result: cached entries plus freshly fetched ones.
        val cachedCategoryTopStoresMap = mutableMapOf<String, List<CategoryTopStores.DetailedStore>>()
        // With forceUpdate the cache is not read, and every id is fetched. The result then holds
        // only the categories the server returned with stores.
        if (forceUpdate) {
            uncachedCategoryIds.addAll(categoryIds)
        } else {
            categoryIds.forEach { categoryId ->
                val cachedCategoryTopStores = this.cachedCategoryTopStoresMap[categoryId]
                // A cached empty list counts as a miss, so that category is requested again.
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

        // All missing ids go out in one request as a comma-separated list, e.g. "12,34".
        val categoryIdsStr = uncachedCategoryIds.joinToString(",")
        val cookie = ECAccountUtils.getFullCookies()
        val categoryTopStores = GraphQLRepository.getTopFiveStoresForCategories(cookie, categoryIdsStr)
        val categoryTopStoresMap = categoryTopStores?.categoryTopStoresMap
        // With no map in the response, the server result is returned as is, and the cached entries
        // found above are dropped from it.
        if (categoryTopStoresMap == null) {
            return categoryTopStores
        }

        // Update the cache
        categoryTopStoresMap.forEach { (categoryId, stores) ->
            if (!stores.isNullOrEmpty()) {
                // Only non-empty lists are stored, in both the shared cache and this call's
                // result.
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
        val filters = mutableMapOf<String, String>()
        filters["categoryId"] = categoryId
        filters["sortBy"] = "sc_salerank7"
        filters["count"] = count.toString()
        // A null or empty exclusion list leaves the filter out entirely.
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
        val crumb = GraphQLRepository.getStoreCrumb(cookies)
        val crumbStr = crumb?.crumb
        // The crumb is fetched even when request is null. A missing or empty crumb also yields
        // null.
        if (crumbStr.isNullOrEmpty() || request == null) {
            return null
        }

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

        var currentTrophyProfile: ECTrophyProfile? = null
        // forceUpdate skips the stored profile, so the check below always loads from the server.
        if (!forceUpdate) {
            val storedTrophyProfile = ECDataCacheManager.getTrophyProfile().data
            if (storedTrophyProfile != null) {
                currentTrophyProfile = storedTrophyProfile
            }
        }

        // Reuse the cached profile unless it has expired
        val now = System.currentTimeMillis()
        // The time is taken before the network call, so cachedAt is the request start, not when
        // the response arrived.
        if (currentTrophyProfile == null || currentTrophyProfile.isExpired(now)) {

            // Load from server
            currentTrophyProfile = GraphQLRepository.getMyTrophyProfile(null)
            if (currentTrophyProfile != null) {
                currentTrophyProfile.cachedAt = now
                ECDataCacheManager.getTrophyProfile().updateDataCache(currentTrophyProfile)
            } else {
                // Nothing is cached on a null response. An expired cached profile is not returned
                // as a fallback; the caller gets null.
                SplunkTracker.logWrongDataEvent("myTrophyProfile", "null data")
            }
        }

        return currentTrophyProfile
    }

    /**
     * Get user's coupons
     */
    suspend fun getUserCoupons(start: Int, count: Int): Coupons? {
        // Coupons need a logged-in user. Otherwise null is returned without a request.
        if (ECAccountUtils.isNotLogin()) {
            return null
        }
        return GraphQLRepository.getCoupons("WaitActivateAndActivate", start, count, "mall")
    }

    /**
     * Get view also view products
     * @param productId target product ID
     * @param count the number of products
     * @return The product result
     */
    suspend fun getViewAlsoView(productId: String, count: Int): MNCPrismResult? {
        // An empty product id returns null without a request.
        if (productId.isEmpty()) {
            return null
        }

        // Load from server directly
        val body = StoreApiRepository.getRecommendedItems(productId, "vv", 0, count)
        // A failure while reading or parsing the body is logged as a handled exception, and the
        // method returns null.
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
        return GraphQLRepository.getCheckInPoints(
                ECAccountUtils.getFullCookies(), dataKey,
                "mall", "true", includeDraftParam)
    }
}
