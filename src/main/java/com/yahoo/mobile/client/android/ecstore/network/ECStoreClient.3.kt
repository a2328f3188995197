package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeed
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeeds
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallenges
import com.yahoo.mobile.client.android.ecstore.models.ECVouchers
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchCategories
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.models.L1SubCategories
import com.yahoo.mobile.client.android.ecstore.models.MarketingActivityDetail
import com.yahoo.mobile.client.android.ecstore.models.MemberInfo
import com.yahoo.mobile.client.android.ecstore.models.PolicyAnnouncement
import com.yahoo.mobile.client.android.ecstore.models.PopularItems
import com.yahoo.mobile.client.android.ecstore.search.ECSearchDataModel
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

object ECStoreClient {

    /**
     * Page size for the favorite feed, kept as a string because every query map here holds string
     * values.
     */
    private const val PAGE_COUNT = "20"

    /**
     * Evaluated once when the object is first used. Null outside debug or dogfood builds, so only
     * those builds ask for draft content.
     */
    private val includeDraftParam = if (ECSuperEnvironment.getBuildType().isDebugOrDogfood()) "true" else null

    const val CHALLENGE_SORT_BY_DEGREE = "degree"

    const val CHALLENGE_SORT_ORDER_DESC = "desc"

    const val CHALLENGE_STATE_ONGOING = "ongoing"

    /*
     * Need adjust this function when you add/delete a storeApp filter
     * or change the corresponding feed content
     */
    suspend fun getFavoriteStoreFeeds(offset: Int, filterId: String?, onlyShopActivity: Boolean): DiggerFeeds? {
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
                        // onlyShopActivity changes only the tag of this filter and is ignored by
                        // every other filter.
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
        // Every branch still returns result unchanged. A missing list is only logged, and it skips
        // the store icon step.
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
                        // Only cross-promotion feeds that name at least one sample store get icon
                        // URLs from the returned stores.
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
        // When the preference cache holds categories, it is returned and no request is made.
        // Nothing here checks its age.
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
        // The scope is always "store". Callers choose only the image, categories and level.
        return GraphQLRepository.getImageSearchGroupProducts(imageId,
            "store",
            categoryIds,
            categoryLevel
        )
    }

    suspend fun getInterestedCategories(): List<Category>? {
        val cookieHeader = ECAccountUtils.getFullCookies()
        // The second argument is fixed at 2 for every caller.
        return GraphQLRepository.getInterestedCategories(cookieHeader, 2)
    }

    suspend fun getItemPageProduct(productId: String): ItemPageProduct? {
        return GraphQLRepository.getItemPageProduct(productId, "mall")
    }

    suspend fun getL1SubCategories(categoryId: String): L1SubCategories? {
        val result = GraphQLRepository.getL1SubCategories(categoryId)
        // A missing category or subCategories list is only logged. The caller still gets the
        // partial result.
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

        // An activity without visuals is reported as null, the same as a failed fetch.
        if (activity == null || activity.visuals == null) {
            return null
        }
        return activity
    }

    suspend fun getMemberInfo(): MemberInfo? {
        val cookieHeader = ECAccountUtils.getFullCookies()
        return GraphQLRepository.getMemberInfo(cookieHeader)
    }

    private suspend fun getMyChallenges(status: String?, sortOrder: String?): ECTrophyChallenges? {
        // Returns null with no request when logged out, so null can mean either logged out or a
        // failed fetch.
        if (!ECAccountUtils.isLogin()) {
            return null
        }
        return GraphQLRepository.getMyTrophyChallenges(status, CHALLENGE_SORT_BY_DEGREE, sortOrder, "badge")
    }

    suspend fun getMyCompletedChallenges(): ECTrophyChallenges? {
        return getMyChallenges("completed", CHALLENGE_SORT_ORDER_DESC)
    }

    suspend fun getMyLockedChallenges(): ECTrophyChallenges? {
        // Locked challenges are sorted ascending by degree, while completed and ongoing ones are
        // sorted descending.
        return getMyChallenges("locked", "asc")
    }

    suspend fun getMyOngoingChallenges(): ECTrophyChallenges? {
        return getMyChallenges(CHALLENGE_STATE_ONGOING, CHALLENGE_SORT_ORDER_DESC)
    }

    suspend fun getMyVoucher(orderId: String): ECVouchers? {
        val queryParams = mutableMapOf<String, String> ().apply {
            put("orderId", orderId)
        }
        return GraphQLRepository.getMyVouchers(ECAccountUtils.getFullCookies(), queryParams)
    }

    suspend fun getMyVouchers(model: ECSearchDataModel): ECVouchers? {
        val queryParams = mutableMapOf<String, String>().apply {
            put("start", model.start.toString())
            put("count", model.count.toString())
            // Any other filter type sends no status or sort, leaving both to the server.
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
                    // The invalid tab groups several statuses into one comma-separated value.
                    put("status", "REFUNDPENDING,REFUNDED,CANCELLED,EXPIRED")
                    put("sortBy", "deliveredTime")
                    put("sortOrder", "desc")
                }
                else -> {
                }
            }
            // Model times are milliseconds and the query takes whole seconds. For example, 90500
            // becomes "90" because integer division drops the remainder. Zero or negative bounds
            // are left out.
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

    suspend fun getPopularItems(limit: Int?, l1Limit: Int?): PopularItems? {
        val result = StoreApiRepository.getPopularItems(limit, l1Limit)
        val items = result?.items
        // Empty or null items are logged but still returned as they are.
        when {
            result == null ->
                SplunkTracker.logWrongDataEvent("dsPopularItems", "null data")
            items.isNullOrEmpty() ->
                SplunkTracker.logWrongDataEvent("dsPopularItems", result.toString())
        }
        return result
    }

}
