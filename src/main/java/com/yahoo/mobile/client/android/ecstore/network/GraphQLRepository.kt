/*
 * Turns typed arguments into GraphQL request bodies, sends them through lazily built API
 * interfaces, and returns either a field of the response or the whole response. Most methods
 * follow the same path. The request body is built in one of three ways: from named
 * GraphQLBodyBuilder fields, from a JsonObject the caller supplies, or from a string map through
 * toBody. The cookie is passed as its own argument or read from ECAccountUtils.getFullCookies().
 * The reply is unwrapped with safe calls and the work runs inside suspendCatching. Shared state is
 * three lazy API handles and two cached results. getCardPromoData and getStoreSellerPage call
 * their APIs without suspendCatching, and getProductsBlocking is the only non-suspending entry
 * point.
 */
package com.yahoo.mobile.client.android.ecstore.network

import androidx.annotation.IntRange

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.AddMyReviewResult
import com.yahoo.mobile.client.android.ecstore.models.Addons
import com.yahoo.mobile.client.android.ecstore.models.BrowsedSubCategories
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.ecstore.models.Carts
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.CategoryTopStores
import com.yahoo.mobile.client.android.ecstore.models.CheckInPoints
import com.yahoo.mobile.client.android.ecstore.models.CoBrandedCardPromotionsData
import com.yahoo.mobile.client.android.ecstore.models.CouponFeeds
import com.yahoo.mobile.client.android.ecstore.models.Coupons
import com.yahoo.mobile.client.android.ecstore.models.CoverImage
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeeds
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.ecstore.models.DsCampaign
import com.yahoo.mobile.client.android.ecstore.models.DsCategories
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECGroups
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.models.ECReckonResult
import com.yahoo.mobile.client.android.ecstore.models.ECRelatedStoreCollection
import com.yahoo.mobile.client.android.ecstore.models.ECSnapup
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ECStoreCategory
import com.yahoo.mobile.client.android.ecstore.models.ECStores
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallenges
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyLevels
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyProfile
import com.yahoo.mobile.client.android.ecstore.models.ECVouchers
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
import com.yahoo.mobile.client.android.ecstore.models.Order
import com.yahoo.mobile.client.android.ecstore.models.PolicyAnnouncement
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
import com.yahoo.mobile.client.android.ecstore.models.ShoppingNotesData
import com.yahoo.mobile.client.android.ecstore.models.SidebarAds
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.ecstore.models.StoreApiResponse
import com.yahoo.mobile.client.android.ecstore.models.StoreCollections
import com.yahoo.mobile.client.android.ecstore.models.StoreCoupons
import com.yahoo.mobile.client.android.ecstore.models.StoreCrumb
import com.yahoo.mobile.client.android.ecstore.models.StoreIntro
import com.yahoo.mobile.client.android.ecstore.models.StorePromotionCodes
import com.yahoo.mobile.client.android.ecstore.models.StoreQna
import com.yahoo.mobile.client.android.ecstore.models.StoreTemplate
import com.yahoo.mobile.client.android.ecstore.models.SubCategories
import com.yahoo.mobile.client.android.ecstore.models.SystemNotification
import com.yahoo.mobile.client.android.ecstore.models.TopicDetails
import com.yahoo.mobile.client.android.ecstore.models.Topics
import com.yahoo.mobile.client.android.ecstore.models.TrophyEvaluation
import com.yahoo.mobile.client.android.ecstore.models.YDHTResult
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLCrumb
import com.yahoo.mobile.client.android.ecstore.network.retrofit.StoGqlApi
import com.yahoo.mobile.client.android.ecstore.util.runBlockingCatching
import com.yahoo.mobile.client.android.ecstore.util.suspendCatching
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut

/**
 * [GraphQLRepository] provides APIs related to graphql api request/response.
 *
 */
object GraphQLRepository {

    /**
     * keeps the cached card promo data so it is fetched at most once
     */
    private var cachedCardPromoData: CoBrandedCardPromotionsData? = null

    /**
     * Memo for getChatShortcuts. Null means no list is held. getChatShortcuts stores whatever its
     * fetch yields, so a fetch that yields null leaves this null and the next call asks the API
     * again. Nothing in this object clears it, so a filled list is reused for the life of the
     * object.
     */
    private var cachedChatShortcuts: List<TDSShortcut>? = null

    /**
     * Built on first access. Only getStoreSellerPage reads it, so GqlApiFactory does not run until
     * that method is first called.
     */
    private val gqlApi: StoGqlApi by lazy {
        GqlApiFactory()
    }

    /**
     * Used by every method here except getStoreCrumb and getStoreSellerPage. Kotlin's default lazy
     * is synchronized, so concurrent first requests still share one instance built by
     * GraphQLApiFactory.
     */
    internal val graphQLApi: GraphQLApi by lazy {
        GraphQLApiFactory()
    }

    /**
     * Read only by getStoreCrumb. It is kept apart from graphQLApi and built by its own factory on
     * first use.
     */
    internal val graphQLCrumb: GraphQLCrumb by lazy {
        GraphQLCrumbFactory()
    }

    /**
     * Each argument becomes a body field under its own name, and the nullable ones are passed to
     * the builder even when null. Only the promotions field of the reply is returned, and a null
     * reply gives null through the safe call.
     */
    suspend fun getPromotionList(
        storeId: String,
        start: Int?,
        count: Int?,
        productCount: Int?,
        sortBy: String?,
        audienceFilter: String?
    ): Promotions? = suspendCatching {
        graphQLApi.getStorePromotionList(
            GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("start", start)
                .add("count", count)
                .add("productCount", productCount)
                .add("sortBy", sortBy)
                .add("audienceFilter", audienceFilter)
                .build()
        )?.promotions
    }

    /**
     * Looks up one store by storeId and returns only the store field of the reply.
     */
    suspend fun getStore(storeId: String): ECStore? = suspendCatching {
        graphQLApi.getStore(GraphQLBodyBuilder().add("storeId", storeId).build())?.store
    }

    /**
     * The cookie goes to the API call as a separate argument, outside the JSON body. dataKey and
     * property are required, while insert and includeDraft may be null. The result is the checkIn
     * field.
     */
    suspend fun getCheckInPoints(
        cookie: String,
        dataKey: String,
        property: String,
        insert: String?,
        includeDraft: String?
    ): CheckInPoints? = suspendCatching {
        graphQLApi.getCheckInPoints(
            cookie,
            GraphQLBodyBuilder()
                .add("dataKey", dataKey)
                .add("property", property)
                .add("insert", insert)
                .add("includeDraft", includeDraft)
                .build()
        )?.checkIn
    }

    /**
     * Unlike most getters here, nothing is unwrapped. The API call's own return value is handed
     * back as PromoteStoreBanners.
     */
    suspend fun getDsBanners(dataKey: String, moduleId: String, includeDraft: String?): PromoteStoreBanners? =
        suspendCatching {
            graphQLApi.getDsBanners(
                GraphQLBodyBuilder()
                    .add("dataKey", dataKey)
                    .add("moduleId", moduleId)
                    .add("includeDraft", includeDraft)
                    .build()
            )
        }

    /**
     * includeDraft is a Boolean here and in getDsCampaign, getSidebarAds and getCardPromoData, but
     * a String in getBrandsPromo, getSystemNotification and several others. The builder receives
     * whichever type the caller passes.
     */
    suspend fun getDsCategories(includeDraft: Boolean?): DsCategories? = suspendCatching {
        graphQLApi.getDsCategories(GraphQLBodyBuilder().add("includeDraft", includeDraft).build())
    }

    suspend fun getDsCampaign(includeDraft: Boolean?): DsCampaign? = suspendCatching {
        graphQLApi.getDsCampaign(GraphQLBodyBuilder().add("includeDraft", includeDraft).build())?.campaign
    }

    /**
     * Sends no body, only the cookie. The endpoint called is getCartListCount, and its carts field
     * is the result.
     */
    suspend fun getCarts(cookie: String): Carts? = suspendCatching {
        graphQLApi.getCartListCount(cookie)?.carts
    }

    /**
     * This is the only method here whose cookie parameter is nullable, so the call can be made
     * with no cookie. The whole reply is returned.
     */
    suspend fun getBrowsedSubCategories(cookie: String?, categoryLevel: Int?, count: Int?): BrowsedSubCategories? =
        suspendCatching {
            graphQLApi.getBrowsedSubCategories(
                cookie,
                GraphQLBodyBuilder()
                    .add("categoryLevel", categoryLevel)
                    .add("count", count)
                    .build()
            )
        }

    /**
     * categoryLevel is a required Int here, unlike the nullable one in getBrowsedSubCategories.
     * Only the interestedCategories list is returned.
     */
    suspend fun getInterestedCategories(cookie: String, categoryLevel: Int): List<Category>? = suspendCatching {
        graphQLApi.getInterestedCategories(
            cookie,
            GraphQLBodyBuilder().add("categoryLevel", categoryLevel).build()
        )?.interestedCategories
    }

    /**
     * Builds the same four body fields as getProductDetailsWithStoreInfo. The two differ only in
     * the endpoint: getProduct here, getProductDetails there. Both return the product field.
     */
    suspend fun getProductDetails(
        productId: String,
        property: String,
        showLongDescription: Int,
        showRatingHistograms: Int
    ): ECProductDetails? = suspendCatching {
        graphQLApi.getProduct(
            GraphQLBodyBuilder()
                .add("productId", productId)
                .add("property", property)
                .add("showLongDescription", showLongDescription)
                .add("showRatingHistograms", showRatingHistograms)
                .build()
        )?.product
    }

    /**
     * Same body and same product unwrap as getProductDetails, but sent to the getProductDetails
     * endpoint.
     */
    suspend fun getProductDetailsWithStoreInfo(
        productId: String,
        property: String,
        showLongDescription: Int,
        showRatingHistograms: Int
    ): ECProductDetails? = suspendCatching {
        graphQLApi.getProductDetails(
            GraphQLBodyBuilder()
                .add("productId", productId)
                .add("property", property)
                .add("showLongDescription", showLongDescription)
                .add("showRatingHistograms", showRatingHistograms)
                .build()
        )?.product
    }

    /**
     * Only the dsBrands field of the reply is returned.
     */
    suspend fun getBrandsPromo(includeDraft: String?): PromoBrands? = suspendCatching {
        graphQLApi.getBrandsPromo(GraphQLBodyBuilder().add("includeDraft", includeDraft).build())?.dsBrands
    }

    /**
     * The caller's JsonObject is sent unchanged, with no builder step, so its shape is entirely
     * the caller's responsibility. Only the response field comes back.
     */
    suspend fun insertCartItem(cookie: String, body: JsonObject): StoreApiResponse<Any>? = suspendCatching {
        graphQLApi.insertCartItem(cookie, body)?.response
    }

    /**
     * Same pass-through as insertCartItem, sent to the batch endpoint.
     */
    suspend fun batchInsertCartItem(cookie: String, body: JsonObject): StoreApiResponse<Any>? = suspendCatching {
        graphQLApi.batchInsertCartItem(cookie, body)?.response
    }

    /**
     * Sends the same three fields as getProductCollectionsLite. The two differ only in the
     * endpoint: getAppProductCollections here, getProductCollections there.
     */
    suspend fun getProductCollections(cookie: String, storeId: String?, start: Int?, count: Int?): ProductCollections? =
        suspendCatching {
            graphQLApi.getAppProductCollections(
                cookie,
                GraphQLBodyBuilder()
                    .add("storeId", storeId)
                    .add("start", start)
                    .add("count", count)
                    .build()
            )?.collections
        }

    /**
     * Lighter counterpart of getProductCollections, with the same body and the same collections
     * unwrap.
     */
    suspend fun getProductCollectionsLite(
        cookie: String,
        storeId: String?,
        start: Int?,
        count: Int?
    ): ProductCollections? = suspendCatching {
        graphQLApi.getProductCollections(
            cookie,
            GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("start", start)
                .add("count", count)
                .build()
        )?.collections
    }

    suspend fun getProductCollectionsGroups(
        cookie: String,
        @IntRange(from = 1)
        start: Int?,
        count: Int?
    ): ProductCollectionGroups? = suspendCatching {
        graphQLApi.getProductCollectionGroups(
            cookie,
            GraphQLBodyBuilder()
                .add("start", start)
                .add("count", count)
                .build()
        )?.collections
    }

    /**
     * The caller-built body is passed through, and the response field is returned.
     */
    suspend fun deleteProductCollection(cookie: String, body: JsonObject): StoreApiResponse<Any>? = suspendCatching {
        graphQLApi.deleteProductCollection(cookie, body)?.response
    }

    /**
     * Same pass-through as deleteProductCollection. The response here is typed with
     * InsertCollectionResult.
     */
    suspend fun insertProductCollection(
        cookie: String,
        body: JsonObject
    ): StoreApiResponse<InsertCollectionResult>? = suspendCatching {
        graphQLApi.insertProductCollection(cookie, body)?.response
    }

    /**
     * productIds is one string, so several ids must already be combined by the caller. The whole
     * Freebies reply is returned.
     */
    suspend fun getProductFreebies(productIds: String, property: String): Freebies? = suspendCatching {
        graphQLApi.getProductFreebies(
            GraphQLBodyBuilder()
                .add("productIds", productIds)
                .add("property", property)
                .build()
        )
    }

    /**
     * Same two fields as getProductFreebies, sent to the addons endpoint. The whole reply is
     * returned.
     */
    suspend fun getProductAddons(productIds: String, property: String): Addons? = suspendCatching {
        graphQLApi.getProductAddons(
            GraphQLBodyBuilder()
                .add("productIds", productIds)
                .add("property", property)
                .build()
        )
    }

    /**
     * The order id goes in the body and the cookie alongside it. The result is the order field.
     */
    suspend fun getStoreOrder(cookie: String, orderId: String): Order? = suspendCatching {
        graphQLApi.getStoreOrder(cookie, GraphQLBodyBuilder().add("orderId", orderId).build())?.order
    }

    /**
     * No cookie is sent. The whole reply is returned as ECPointActivities.
     */
    suspend fun getStorePointActivities(storeId: String): ECPointActivities? = suspendCatching {
        graphQLApi.getStorePointActivities(GraphQLBodyBuilder().add("storeId", storeId).build())
    }

    /**
     * property may be null. The result is the result field of the reply.
     */
    suspend fun getStorePromotionCodes(storeId: String, property: String?): StorePromotionCodes? = suspendCatching {
        graphQLApi.getStorePromotionCodes(
            GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("property", property)
                .build()
        )?.result
    }

    /**
     * Both the storeId and msgId fields are required. The result is the storeQna field.
     */
    suspend fun getStoreQna(cookie: String, storeId: String, msgId: String): StoreQna? = suspendCatching {
        graphQLApi.getStoreQna(
            cookie,
            GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("msgId", msgId)
                .build()
        )?.storeQna
    }

    suspend fun insertStoreQuestion(
        cookie: String,
        storeId: String,
        title: String,
        content: String,
        storeCrumb: String
    ): StoreApiResponse<Any>? = suspendCatching {
        // The fields go as query parameters, beside the cookie.
        graphQLApi.insertStoreQuestion(cookie, storeId, title, content, storeCrumb)?.response
    }

    /**
     * There is no cookie parameter. ECAccountUtils.getFullCookies() is read when the request is
     * made, so it carries whatever account cookies are current at that moment.
     */
    suspend fun getEcouponActivityList(
        storeId: String,
        activityStatus: String,
        property: String?,
        start: Int?,
        count: Int?
    ): StoreCoupons? = suspendCatching {
        graphQLApi.getStoreEcouponActivityList(
            ECAccountUtils.getFullCookies(),
            GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("activityStatus", activityStatus)
                .add("property", property)
                .add("start", start)
                .add("count", count)
                .build()
        )?.storeCoupons
    }

    /**
     * The reply itself is returned as a StoreApiResponse, rather than a response field as in the
     * insert methods. The body key is sent spelled secreteKey, matching the parameter.
     */
    suspend fun receiveCoupon(cookie: String, secreteKey: String, property: String?): StoreApiResponse<Any>? =
        suspendCatching {
            graphQLApi.receiveCoupon(
                cookie,
                GraphQLBodyBuilder()
                    .add("secreteKey", secreteKey)
                    .add("property", property)
                    .build()
            )
        }

    /**
     * Goes through graphQLCrumb rather than graphQLApi. It sends only the cookie and returns the
     * whole reply.
     */
    suspend fun getStoreCrumb(cookie: String): StoreCrumb? = suspendCatching {
        graphQLCrumb.getStoreCrumb(cookie)
    }

    /**
     * Returns the whole reply, while getL1SubCategories below unwraps a field from the same kind
     * of body.
     */
    suspend fun getSubCategories(categoryId: String): SubCategories? = suspendCatching {
        graphQLApi.getSubCategories(GraphQLBodyBuilder().add("categoryId", categoryId).build())
    }

    /**
     * Same categoryId body as getSubCategories. Only l1SubCategories is returned.
     */
    suspend fun getL1SubCategories(categoryId: String): L1SubCategories? = suspendCatching {
        graphQLApi.getL1SubCategories(GraphQLBodyBuilder().add("categoryId", categoryId).build())?.l1SubCategories
    }

    /**
     * The category field of the reply is the result.
     */
    suspend fun getCategory(categoryId: String): Category? = suspendCatching {
        graphQLApi.getCategory(GraphQLBodyBuilder().add("categoryId", categoryId).build())?.category
    }

    /**
     * categoryIds is sent as a single string field. The result is categoryTopStores.
     */
    suspend fun getTopFiveStoresForCategories(cookie: String, categoryIds: String): CategoryTopStores? =
        suspendCatching {
            graphQLApi.getTopFiveStoresForCategories(
                cookie,
                GraphQLBodyBuilder().add("categoryIds", categoryIds).build()
            )?.categoryTopStores
        }

    /**
     * count may be null. The whole reply is returned as ECRelatedStoreCollection.
     */
    suspend fun getRecommendedStoresByStore(
        cookie: String,
        storeId: String,
        count: Int?
    ): ECRelatedStoreCollection? = suspendCatching {
        graphQLApi.getRecommendedStoresByStore(
            cookie,
            GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("count", count)
                .build()
        )
    }

    /**
     * Sends the cookie plus two nullable fields. The whole reply is returned.
     */
    suspend fun getRecommendedL2ByUser(
        cookie: String,
        count: Int?,
        includeDraft: String?
    ): RecommendedPromoteBanners? = suspendCatching {
        graphQLApi.getRecommendedL2ByUser(
            cookie,
            GraphQLBodyBuilder()
                .add("count", count)
                .add("includeDraft", includeDraft)
                .build()
        )
    }

    /**
     * Uses the account's full cookies instead of a cookie parameter. start and count are non-null
     * Ints here, unlike most of the paging methods in this object.
     */
    suspend fun getCoupons(stageFilter: String, start: Int, count: Int, property: String?): Coupons? =
        suspendCatching {
            graphQLApi.getCoupons(
                ECAccountUtils.getFullCookies(),
                GraphQLBodyBuilder()
                    .add("stageFilter", stageFilter)
                    .add("start", start)
                    .add("count", count)
                    .add("property", property)
                    .build()
            )?.myCoupons
        }

    /**
     * maxCount may be null. The result is the result field of the reply.
     */
    suspend fun getRecommendedEcouponFeed(cookie: String, maxCount: Int?): CouponFeeds? = suspendCatching {
        graphQLApi.getRecommendedEcouponFeed(
            cookie,
            GraphQLBodyBuilder().add("maxCount", maxCount).build()
        )?.result
    }

    /**
     * toBody makes each map entry a body field under its own key. The reviews are reached through
     * result and then reviews, so the method gives null if either level is missing.
     */
    suspend fun getMyReviews(cookie: String, filters: Map<String, String>): MyReviews? = suspendCatching {
        graphQLApi.getMyReviews(cookie, filters.toBody())?.result?.reviews
    }

    /**
     * The params map becomes the body through toBody. Only the items list is returned.
     */
    suspend fun getReviewItemsByOrder(cookie: String, params: Map<String, String>): List<CartOrderItem>? =
        suspendCatching {
            graphQLApi.getReviewItemsByOrder(cookie, params.toBody())?.items
        }

    /**
     * Unlike the other insert and delete methods, the reply is returned directly with no response
     * field taken.
     */
    suspend fun addStoreReview(cookie: String, body: JsonObject): StoreApiResponse<AddMyReviewResult>? =
        suspendCatching {
            graphQLApi.addStoreReview(cookie, body)
        }

    /**
     * Both ids are required. The result is the promotion field.
     */
    suspend fun getPromotionDetail(storeId: String, promotionId: String): PromotionDetail? = suspendCatching {
        graphQLApi.getStorePromotionDetail(
            GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("promotionId", promotionId)
                .build()
        )?.promotion
    }

    /**
     * Only the systemNotification field is returned.
     */
    suspend fun getSystemNotification(includeDraft: String?): SystemNotification? = suspendCatching {
        graphQLApi.getSystemNotification(GraphQLBodyBuilder().add("includeDraft", includeDraft).build())?.systemNotification
    }

    /**
     * Calls the getDsPolicyAnnouncement endpoint and unwraps dsPolicyAnnouncement.
     */
    suspend fun getPolicyAnnouncement(includeDraft: String?): PolicyAnnouncement? = suspendCatching {
        graphQLApi.getDsPolicyAnnouncement(GraphQLBodyBuilder().add("includeDraft", includeDraft).build())?.dsPolicyAnnouncement
    }

    /**
     * Adds showPromotionCount to the start and count sent by getStoreCollectionsLite, and calls
     * getAppStoreCollections instead of getStoreCollections.
     */
    suspend fun getStoreCollections(
        cookie: String,
        start: Int?,
        count: Int?,
        showPromotionCount: String?
    ): StoreCollections? = suspendCatching {
        graphQLApi.getAppStoreCollections(
            cookie,
            GraphQLBodyBuilder()
                .add("start", start)
                .add("count", count)
                .add("showPromotionCount", showPromotionCount)
                .build()
        )?.collections
    }

    /**
     * Sends the same paging fields as getStoreCollections without showPromotionCount. It unwraps
     * collections the same way.
     */
    suspend fun getStoreCollectionsLite(cookie: String, start: Int?, count: Int?): StoreCollections? =
        suspendCatching {
            graphQLApi.getStoreCollections(
                cookie,
                GraphQLBodyBuilder()
                    .add("start", start)
                    .add("count", count)
                    .build()
            )?.collections
        }

    /**
     * The caller's body is sent unchanged. The response field is returned.
     */
    suspend fun deleteStoreCollection(cookie: String, body: JsonObject): StoreApiResponse<Any>? = suspendCatching {
        graphQLApi.deleteStoreCollection(cookie, body)?.response
    }

    /**
     * Mirrors insertProductCollection for stores, typed with InsertCollectionResult.
     */
    suspend fun insertStoreCollection(
        cookie: String,
        body: JsonObject
    ): StoreApiResponse<InsertCollectionResult>? = suspendCatching {
        graphQLApi.insertStoreCollection(cookie, body)?.response
    }

    /**
     * On the first call, or after a fetch that yielded null, this asks the API, wraps each
     * returned shortcut in TDSShortcut and stores the list. Later calls return the stored list
     * without a request. Calls that overlap before the first store completes may each fetch.
     */
    suspend fun getChatShortcuts(): List<TDSShortcut>? = suspendCatching {
        // Because the elvis operator binds looser than the call chain, also runs only on the
        // fetched value. A cached hit is returned without being written again, and a null fetch is
        // written back as null.
        cachedChatShortcuts ?: graphQLApi.getChatShortcuts()?.shortcuts?.map { TDSShortcut(it) }.also {
            cachedChatShortcuts = it
        }
    }

    /**
     * storeIds and promotionId are required, while the filters, sort and paging fields may be
     * null. The products are reached through result and then products.
     */
    suspend fun getPromotionProducts(
        storeIds: String,
        promotionId: String,
        categoryIds: String?,
        sortBy: String?,
        sortOrder: String?,
        start: Int?,
        count: Int?
    ): PromotionProducts? = suspendCatching {
        graphQLApi.getPromotionProducts(
            GraphQLBodyBuilder()
                .add("storeIds", storeIds)
                .add("promotionId", promotionId)
                .add("categoryIds", categoryIds)
                .add("sortBy", sortBy)
                .add("sortOrder", sortOrder)
                .add("start", start)
                .add("count", count)
                .build()
        )?.result?.products
    }

    /**
     * All three fields are nullable strings. Only entries is returned.
     */
    suspend fun getDiscoveryEntries(
        enableBackgroundImg: String?,
        unlockMaxEntryNum: String?,
        includeDraft: String?
    ): DiscoveryStreamEntries? = suspendCatching {
        graphQLApi.getDiscoveryEntries(
            GraphQLBodyBuilder()
                .add("enableBackgroundImg", enableBackgroundImg)
                .add("unlockMaxEntryNum", unlockMaxEntryNum)
                .add("includeDraft", includeDraft)
                .build()
        )?.entries
    }

    /**
     * The endpoint is named getMyTrophyProflie as declared. It carries the account's full cookies,
     * and the result is the result field.
     */
    suspend fun getMyTrophyProfile(onlySnapshot: String?): ECTrophyProfile? = suspendCatching {
        graphQLApi.getMyTrophyProflie(ECAccountUtils.getFullCookies(), GraphQLBodyBuilder().add("onlySnapshot", onlySnapshot).build())?.result
    }

    /**
     * No cookie is sent, and type is required. The result field is returned.
     */
    suspend fun getTrophyChallenges(type: String): ECTrophyChallenges? = suspendCatching {
        graphQLApi.getTrophyChallenges(GraphQLBodyBuilder().add("type", type).build())?.result
    }

    /**
     * Takes no arguments and sends no body. The whole reply is returned.
     */
    suspend fun getStoreTrophyLevels(): ECTrophyLevels? = suspendCatching {
        graphQLApi.getTrophyLevels()
    }

    /**
     * The list is read from a field named Result with a capital R, as the response model declares
     * it.
     */
    suspend fun getStoreTrophyProfile(ecid: String): List<ECTrophyProfile>? = suspendCatching {
        graphQLApi.getTrophyProfile(GraphQLBodyBuilder().add("ecid", ecid).build())?.Result
    }

    /**
     * type is required and the other three filters may be null. Full account cookies are attached.
     */
    suspend fun getMyTrophyChallenges(
        status: String?,
        orderBy: String?,
        sortOrder: String?,
        type: String
    ): ECTrophyChallenges? = suspendCatching {
        graphQLApi.getMyTrophyChallenges(
            ECAccountUtils.getFullCookies(),
            GraphQLBodyBuilder()
                .add("status", status)
                .add("orderBy", orderBy)
                .add("sortOrder", sortOrder)
                .add("type", type)
                .build()
        )?.result
    }

    /**
     * jsonData is sent as a string field, not as nested JSON, next to storeCrumb. Both may be
     * null.
     */
    suspend fun getTrophyEvaluation(jsonData: String?, storeCrumb: String?): TrophyEvaluation? = suspendCatching {
        graphQLApi.getTrophyEvaluation(
            ECAccountUtils.getFullCookies(),
            GraphQLBodyBuilder()
                .add("jsonData", jsonData)
                .add("storeCrumb", storeCrumb)
                .build()
        )?.result
    }

    /**
     * pageInfo goes to the API as the body's data, with the user's cookies.
     */
    suspend fun insertYDHTLog(pageInfo: String): YDHTResult? = suspendCatching {
        // Every call sends insert set to true together with the page info. The whole reply is
        // returned.
        graphQLApi.insertYDHTLog(
            ECAccountUtils.getFullCookies(),
            GraphQLBodyBuilder().add("insert", true).add("data", pageInfo).build()
        )
    }

    /**
     * Only the snapup field of the reply is returned.
     */
    suspend fun getDiscoverySnapup(includeDraft: String?): ECSnapup? = suspendCatching {
        graphQLApi.getDiscoverySnapup(GraphQLBodyBuilder().add("includeDraft", includeDraft).build())?.snapup
    }

    /**
     * The caller builds the whole body. The result is coverImage.
     */
    suspend fun getCoverImage(body: JsonObject): CoverImage? = suspendCatching {
        graphQLApi.getCoverImage(body)?.coverImage
    }

    /**
     * property may be null. The result field is returned as ItemPageProduct.
     */
    suspend fun getItemPageProduct(productId: String, property: String?): ItemPageProduct? = suspendCatching {
        graphQLApi.getItemPageProduct(
            GraphQLBodyBuilder()
                .add("productId", productId)
                .add("property", property)
                .build()
        )?.result
    }

    /**
     * productIds, specIds and quantities are three separate string fields, so the caller keeps
     * their entries aligned. The result field is returned.
     */
    suspend fun getReckonByPromotion(
        storeId: String,
        promotionId: String,
        productIds: String,
        specIds: String,
        quantities: String
    ): ECReckonResult? = suspendCatching {
        graphQLApi.getReckonByPromotions(
            GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("promotionId", promotionId)
                .add("productIds", productIds)
                .add("specIds", specIds)
                .add("quantities", quantities)
                .build()
        )?.result
    }

    /**
     * Returns the whole reply as ShoppingNotesData.
     */
    suspend fun getShoppingNotes(storeId: String): ShoppingNotesData? = suspendCatching {
        graphQLApi.getShoppingNotes(GraphQLBodyBuilder().add("storeId", storeId).build())
    }

    /**
     * Returns the product field, which is a list here rather than a single product.
     */
    suspend fun getProducts(productIds: String): List<ECProduct>? = suspendCatching {
        graphQLApi.getProducts(GraphQLBodyBuilder().add("productIds", productIds).build())?.product
    }

    /**
     * Blocking variant of [getProducts] for callers that cannot suspend.
     */
    fun getProductsBlocking(productIds: String): List<ECProduct>? {
        // Same request as getProducts, but it runs through runBlockingCatching. Because this
        // function cannot suspend, the calling thread waits until the request finishes.
        return runBlockingCatching {
            graphQLApi.getProducts(GraphQLBodyBuilder().add("productIds", productIds).build())?.product
        }
    }

    /**
     * Only the id of the created reaction is returned, as a String. It is null if the reply, the
     * reaction or the id is missing.
     */
    suspend fun addReaction(cookie: String, body: JsonObject): String? = suspendCatching {
        graphQLApi.addReaction(cookie, body)?.reaction?.id
    }

    /**
     * Both moduleId and dataKey are required, and includeDraft may be null. The result is
     * marketingActivityDetail.
     */
    suspend fun getMarketingActivityDetail(
        moduleId: String,
        dataKey: String,
        includeDraft: String?
    ): MarketingActivityDetail? = suspendCatching {
        graphQLApi.getMarketingActivityDetail(
            GraphQLBodyBuilder()
                .add("moduleId", moduleId)
                .add("dataKey", dataKey)
                .add("includeDraft", includeDraft)
                .build()
        )?.marketingActivityDetail
    }

    /**
     * The filter map becomes the body through toBody. Only feeds is returned.
     */
    suspend fun getStoreAppFeed(cookie: String, filters: Map<String, String>): DiggerFeeds? = suspendCatching {
        graphQLApi.getStoreAppFeed(cookie, filters.toBody())?.feeds
    }

    /**
     * Same shape as getStoreAppFeed, sent to the my-feed endpoint.
     */
    suspend fun getStoreAppMyFeed(cookie: String, params: Map<String, String>): DiggerFeeds? = suspendCatching {
        graphQLApi.getStoreAppMyFeed(cookie, params.toBody())?.feeds
    }

    /**
     * Products are reached through result and then products.
     */
    suspend fun searchProducts(filters: Map<String, String>): ECProducts? = suspendCatching {
        graphQLApi.searchProducts(filters.toBody())?.result?.products
    }

    /**
     * Same body and unwrap as searchProducts, sent to the stream endpoint.
     */
    suspend fun searchProductsStream(filters: Map<String, String>): ECProducts? = suspendCatching {
        graphQLApi.searchProductsStream(filters.toBody())?.result?.products
    }

    /**
     * Sends no body. Only imageSearchCategories is returned.
     */
    suspend fun getImageSearchCategories(): ImageSearchCategories? = suspendCatching {
        graphQLApi.getImageSearchCategories()?.imageSearchCategories
    }

    /**
     * imageId is required, and the filters and paging fields may be null. The result is
     * imageSearchProducts.
     */
    suspend fun getImageSearchProducts(
        imageId: String,
        propertyId: String?,
        categoryIds: String?,
        storeId: String?,
        start: Int?,
        count: Int?
    ): ImageSearchProducts? = suspendCatching {
        graphQLApi.getImageSearchProducts(
            GraphQLBodyBuilder()
                .add("imageId", imageId)
                .add("propertyId", propertyId)
                .add("categoryIds", categoryIds)
                .add("storeId", storeId)
                .add("start", start)
                .add("count", count)
                .build()
        )?.imageSearchProducts
    }

    /**
     * Returns a list of Category taken from imageSearchGroupProducts, not product models.
     */
    suspend fun getImageSearchGroupProducts(
        imageId: String,
        propertyId: String?,
        categoryIds: String?,
        categoryLevel: Int?
    ): List<Category>? = suspendCatching {
        graphQLApi.getImageSearchGroupProducts(
            GraphQLBodyBuilder()
                .add("imageId", imageId)
                .add("propertyId", propertyId)
                .add("categoryIds", categoryIds)
                .add("categoryLevel", categoryLevel)
                .build()
        )?.imageSearchGroupProducts
    }

    /**
     * The ids go in one string field. The products are reached through result and then products.
     */
    suspend fun searchProductsByProductIds(productIds: String): ECProducts? = suspendCatching {
        graphQLApi.searchProductsByProductIds(GraphQLBodyBuilder().add("productIds", productIds).build())?.result?.products
    }

    /**
     * The filter map becomes the body through toBody. The groups field is returned.
     */
    suspend fun getGroupProducts(filters: Map<String, String>): ECGroups? = suspendCatching {
        graphQLApi.getGroupProducts(filters.toBody())?.groups
    }

    /**
     * showProducts defaults to false, so callers that omit it still send the field as false.
     */
    suspend fun getStoresByIMUUID(imUUIDs: String, showProducts: Boolean = false): List<ECStore>? = suspendCatching {
        graphQLApi.getStoresByIMUUID(
            GraphQLBodyBuilder()
                .add("imUUIDs", imUUIDs)
                .add("showProducts", showProducts)
                .build()
        )?.stores
    }

    /**
     * Returns the whole reply as ECStores, with no unwrap.
     */
    suspend fun getStores(storeIds: String): ECStores? = suspendCatching {
        graphQLApi.getStores(GraphQLBodyBuilder().add("storeIds", storeIds).build())
    }

    /**
     * Both ids are required. The result is storeCategory.
     */
    suspend fun getStoreCategory(
        storeId: String,
        storeCategoryId: String
    ): ECStoreCategory? = suspendCatching {
        graphQLApi.getStoreCategory(
            GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("storeCategoryId", storeCategoryId)
                .build()
        )?.storeCategory
    }

    /**
     * Same shape as getMyReviews, sent to the product review endpoint, with reviews read through
     * result.
     */
    suspend fun getProductReview(cookie: String, filters: Map<String, String>): MyReviews? = suspendCatching {
        graphQLApi.getProductReview(cookie, filters.toBody())?.result?.reviews
    }

    /**
     * The filter map becomes the body. The result is myVouchers.
     */
    suspend fun getMyVouchers(cookie: String, filters: Map<String, String>): ECVouchers? = suspendCatching {
        graphQLApi.getMyVouchers(cookie, filters.toBody())?.myVouchers
    }

    /**
     * No cookie is sent. The comments field is returned.
     */
    suspend fun getProductComments(reviewId: String): ProductComments? = suspendCatching {
        graphQLApi.getProductComments(GraphQLBodyBuilder().add("reviewId", reviewId).build())?.comments
    }

    /**
     * The caller-built body is sent unchanged. Only the review field is returned.
     */
    suspend fun addProductReview(cookie: String, body: JsonObject): MyReview? = suspendCatching {
        graphQLApi.addProductReview(cookie, body)?.review
    }

    suspend fun getProductQna(
        cookie: String,
        productId: String,
        sortOrder: String?,
        @IntRange(from = 1, to = Long.MAX_VALUE)
        start: Int?,
        @IntRange(to = 500)
        count: Int?
    ): ProductQna? = suspendCatching {
        graphQLApi.getProductQna(
            cookie,
            GraphQLBodyBuilder()
                .add("productId", productId)
                .add("sortOrder", sortOrder)
                .add("start", start)
                .add("count", count)
                .build()
        )?.productQna
    }

    /**
     * The caller-built body is sent unchanged. Only the comment field is returned.
     */
    suspend fun insertProductComment(cookie: String, body: JsonObject): ProductComment? = suspendCatching {
        graphQLApi.insertProductComment(cookie, body)?.comment
    }

    /**
     * property may be null. The result is storeTemplate.
     */
    suspend fun getStoreTemplate(storeId: String, property: String?): StoreTemplate? = suspendCatching {
        graphQLApi.getStoreTemplate(
            GraphQLBodyBuilder()
                .add("storeId", storeId)
                .add("property", property)
                .build()
        )?.storeTemplate
    }

    /**
     * ccode may be null. The collection is read from the zipcode field of the reply.
     */
    suspend fun getStoreCityDistrictCollection(ccode: String?): ECCityDistrictCollection? = suspendCatching {
        graphQLApi.getCityDistrictCollection(GraphQLBodyBuilder().add("ccode", ccode).build())?.zipcode
    }

    /**
     * Sends only the cookie. The whole reply is returned as ProfileInfo.
     */
    suspend fun getProfileInfo(cookie: String): ProfileInfo? = suspendCatching {
        graphQLApi.getProfileInfo(cookie)
    }

    /**
     * Sends only the cookie. Only memberInfo is returned.
     */
    suspend fun getMemberInfo(cookie: String): MemberInfo? = suspendCatching {
        graphQLApi.getMemberInfo(cookie)?.memberInfo
    }

    /**
     * Calls the getOnboardingStoreIntro endpoint and returns its whole reply.
     */
    suspend fun getStoreIntro(includeDraft: String?): StoreIntro? = suspendCatching {
        graphQLApi.getOnboardingStoreIntro(GraphQLBodyBuilder().add("includeDraft", includeDraft).build())
    }

    /**
     * All three fields are nullable. The whole reply is returned as Topics.
     */
    suspend fun getStoreTopicList(moduleId: String?, topics: String?, includeDraft: String?): Topics? =
        suspendCatching {
            graphQLApi.getStoreTopicList(
                GraphQLBodyBuilder()
                    .add("moduleId", moduleId)
                    .add("topics", topics)
                    .add("includeDraft", includeDraft)
                    .build()
            )
        }

    /**
     * The page field of the reply is the result.
     */
    suspend fun getStoreTopicPage(topic: String): TopicDetails? = suspendCatching {
        graphQLApi.getStoreTopicPage(GraphQLBodyBuilder().add("topic", topic).build())?.page
    }

    /**
     * Products are taken directly from products, not through a result field as in searchProducts.
     */
    suspend fun getStoreTopicProducts(filters: Map<String, String>): ECProducts? = suspendCatching {
        graphQLApi.getStoreTopicProducts(filters.toBody())?.products
    }

    /**
     * includeDraft is a nullable Boolean here. The result is sidebarAds.
     */
    suspend fun getSidebarAds(includeDraft: Boolean?): SidebarAds? = suspendCatching {
        graphQLApi.getSidebarAds(GraphQLBodyBuilder().add("includeDraft", includeDraft).build())?.sidebarAds
    }

    /**
     * Not wrapped in suspendCatching, so anything the API call throws reaches the caller. After
     * the first value is cached, later calls return it whatever includeDraft they pass. If the
     * fetch yields null, nothing is cached and the next call fetches again.
     */
    suspend fun getCardPromoData(includeDraft: Boolean): CoBrandedCardPromotionsData? = cachedCardPromoData ?:
    graphQLApi.getCoBrandedCardPromotions(
        GraphQLBodyBuilder()
            .add("includeDraft", includeDraft)
            .build()
    ).also {
        // Stores the fetched value. This runs only on a cache miss, because the elvis operator
        // binds looser than the call chain.
        cachedCardPromoData = it
    }

    /**
     * spaceId is sent as text through the string template, for example 42L becomes "42". There is
     * no suspendCatching, and the return type is non-null, so failures propagate to the caller.
     */
    suspend fun getStoreSellerPage(storeId: String, spaceId: Long): GraphQLDataModel<StoStoreSellerPage> =
        GraphQLBodyBuilder()
            .add("storeId", storeId)
            .add("spaceId", "$spaceId")
            .build().run {
                // Inside run, this is the JsonObject just built. It is sent through gqlApi, the
                // only use of that handle.
                gqlApi.getStoreSellerPage(this)
            }

    /**
     * A filter map as a request body: each entry a field under its own key.
     */
    private fun Map<String, String>.toBody(): JsonObject =
        GraphQLBodyBuilder().apply { forEach { add(it.key, it.value) } }.build()
}
