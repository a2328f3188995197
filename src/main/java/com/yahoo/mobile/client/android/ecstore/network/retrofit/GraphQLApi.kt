/*
 * Declares the store endpoints as a Retrofit service interface and builds a client that implements
 * it. Each suspend method maps one server path to an HTTP call and sends an optional Cookie header
 * plus, in most cases, a caller-built JsonObject body. It returns a nullable model that is decoded
 * by whichever converter factories the caller passes in. The companion object holds a Gson
 * configured for flexible booleans and post-processing. It also has a factory that combines a base
 * URL, an OkHttpClient and those converter factories into a proxy. No endpoint method can run
 * until create has produced that proxy, and the only shared state here is the companion's Gson.
 */
package com.yahoo.mobile.client.android.ecstore.network.retrofit

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.ecstore.gson.converter.BooleanConverter
import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessAdapterFactory
import com.yahoo.mobile.client.android.ecstore.models.AddMyReviewResult
import com.yahoo.mobile.client.android.ecstore.models.AddReactionResult
import com.yahoo.mobile.client.android.ecstore.models.Addons
import com.yahoo.mobile.client.android.ecstore.models.BrowsedSubCategories
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItems
import com.yahoo.mobile.client.android.ecstore.models.CartsData
import com.yahoo.mobile.client.android.ecstore.models.CategoryData
import com.yahoo.mobile.client.android.ecstore.models.CategoryTopStoresData
import com.yahoo.mobile.client.android.ecstore.models.ChatShortcutsData
import com.yahoo.mobile.client.android.ecstore.models.CheckInPointsData
import com.yahoo.mobile.client.android.ecstore.models.CityDistrictCollectionData
import com.yahoo.mobile.client.android.ecstore.models.CoBrandedCardPromotionsData
import com.yahoo.mobile.client.android.ecstore.models.CouponFeedsData
import com.yahoo.mobile.client.android.ecstore.models.CouponsData
import com.yahoo.mobile.client.android.ecstore.models.CoverImageData
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeedsData
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntriesData
import com.yahoo.mobile.client.android.ecstore.models.DsCampaignData
import com.yahoo.mobile.client.android.ecstore.models.DsCategories
import com.yahoo.mobile.client.android.ecstore.models.ECGroups
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetailsResult
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.models.ECRelatedStoreCollection
import com.yahoo.mobile.client.android.ecstore.models.ECSnapup
import com.yahoo.mobile.client.android.ecstore.models.ECStores
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyLevels
import com.yahoo.mobile.client.android.ecstore.models.Freebies
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchCategoriesData
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchGroupProductsData
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchProductsData
import com.yahoo.mobile.client.android.ecstore.models.InsertCollectionResult
import com.yahoo.mobile.client.android.ecstore.models.InterestedCategoriesData
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProductData
import com.yahoo.mobile.client.android.ecstore.models.L1SubCategoriesData
import com.yahoo.mobile.client.android.ecstore.models.MarketingActivityDetailData
import com.yahoo.mobile.client.android.ecstore.models.MemberInfoData
import com.yahoo.mobile.client.android.ecstore.models.MyTrophyProfileData
import com.yahoo.mobile.client.android.ecstore.models.MyVouchers
import com.yahoo.mobile.client.android.ecstore.models.OrderData
import com.yahoo.mobile.client.android.ecstore.models.PolicyAnnouncementData
import com.yahoo.mobile.client.android.ecstore.models.ProductCollectionGroupsData
import com.yahoo.mobile.client.android.ecstore.models.ProductCollectionsData
import com.yahoo.mobile.client.android.ecstore.models.ProductCommentData
import com.yahoo.mobile.client.android.ecstore.models.ProductCommentsData
import com.yahoo.mobile.client.android.ecstore.models.ProductQnaData
import com.yahoo.mobile.client.android.ecstore.models.ProductReviewsData
import com.yahoo.mobile.client.android.ecstore.models.ProfileInfo
import com.yahoo.mobile.client.android.ecstore.models.PromoBrandsData
import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanners
import com.yahoo.mobile.client.android.ecstore.models.PromotionData
import com.yahoo.mobile.client.android.ecstore.models.PromotionProductsData
import com.yahoo.mobile.client.android.ecstore.models.PromotionsData
import com.yahoo.mobile.client.android.ecstore.models.ReckonResultData
import com.yahoo.mobile.client.android.ecstore.models.RecommendedPromoteBanners
import com.yahoo.mobile.client.android.ecstore.models.SearchProductResult
import com.yahoo.mobile.client.android.ecstore.models.SearchProductsData
import com.yahoo.mobile.client.android.ecstore.models.ShoppingNotesData
import com.yahoo.mobile.client.android.ecstore.models.SidebarAdsData
import com.yahoo.mobile.client.android.ecstore.models.StoreApiResponse
import com.yahoo.mobile.client.android.ecstore.models.StoreApiResult
import com.yahoo.mobile.client.android.ecstore.models.StoreCategoryData
import com.yahoo.mobile.client.android.ecstore.models.StoreCollectionsData
import com.yahoo.mobile.client.android.ecstore.models.StoreCouponsData
import com.yahoo.mobile.client.android.ecstore.models.StoreData
import com.yahoo.mobile.client.android.ecstore.models.StoreIntro
import com.yahoo.mobile.client.android.ecstore.models.StorePromotionCodesData
import com.yahoo.mobile.client.android.ecstore.models.StoreQnaData
import com.yahoo.mobile.client.android.ecstore.models.StoreTemplateData
import com.yahoo.mobile.client.android.ecstore.models.StoreTrophyChallengesData
import com.yahoo.mobile.client.android.ecstore.models.StoresData
import com.yahoo.mobile.client.android.ecstore.models.SubCategories
import com.yahoo.mobile.client.android.ecstore.models.SystemNotificationData
import com.yahoo.mobile.client.android.ecstore.models.TopicDetailsData
import com.yahoo.mobile.client.android.ecstore.models.Topics
import com.yahoo.mobile.client.android.ecstore.models.TrophyEvaluationData
import com.yahoo.mobile.client.android.ecstore.models.TrophyProfileData
import com.yahoo.mobile.client.android.ecstore.models.YDHTResult
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface GraphQLApi {
    /**
     * The fixed Content-Type header on each method sets the request media type, and when a body is
     * present Retrofit sends it under this type rather than the one the converter reports. A path
     * starting with a slash, as here, replaces any path in the base URL and keeps only its scheme,
     * host and port. With a base URL whose path is /api/, this call goes to
     * /app/store/v1/appProductCollectionList on that host. getStoreCategory's path has no leading
     * slash, so it resolves under the base path instead, giving
     * /api/app/store/v1/storeSellerCategory for the same base.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/appProductCollectionList")
    suspend fun getAppProductCollections(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): ProductCollectionsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/appStoreCollectionList")
    suspend fun getAppStoreCollections(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): StoreCollectionsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/dsBrands")
    suspend fun getBrandsPromo(
            @Body body: JsonObject
    ): PromoBrandsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/browsedSubCategories")
    suspend fun getBrowsedSubCategories(
            @Header("Cookie") cookie: String?,
            @Body body: JsonObject
    ): BrowsedSubCategories?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/cartListCount")
    suspend fun getCartListCount(
            @Header("Cookie") cookie: String
    ): CartsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/category")
    suspend fun getCategory(
            @Body body: JsonObject
    ): CategoryData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeChatShortcuts")
    suspend fun getChatShortcuts(): ChatShortcutsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/checkIn")
    suspend fun getCheckInPoints(@Header("Cookie")cookie: String,@Body body: JsonObject): CheckInPointsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeZipcode")
    suspend fun getCityDistrictCollection(
            @Body body: JsonObject
    ): CityDistrictCollectionData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/coBrandedCardPromotions")
    suspend fun getCoBrandedCardPromotions(
            @Body body: JsonObject
    ): CoBrandedCardPromotionsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/myCoupons")
    suspend fun getCoupons(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): CouponsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/coverImage")
    suspend fun getCoverImage(
            @Body body: JsonObject
    ): CoverImageData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/dsEntries")
    suspend fun getDiscoveryEntries(
            @Body body: JsonObject
    ): DiscoveryStreamEntriesData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/dsSnapup")
    suspend fun getDiscoverySnapup(
            @Body body: JsonObject
    ): ECSnapup.SnapupData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/dsBanners")
    suspend fun getDsBanners(
            @Body body: JsonObject
    ): PromoteStoreBanners?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeDsCampaign")
    suspend fun getDsCampaign(
            @Body body: JsonObject
    ): DsCampaignData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/dsCategories")
    suspend fun getDsCategories(
            @Body body: JsonObject
    ): DsCategories?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/dsPolicyAnnouncement")
    suspend fun getDsPolicyAnnouncement(
            @Body body: JsonObject
    ): PolicyAnnouncementData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/groupProducts")
    suspend fun getGroupProducts(
            @Body body: JsonObject
    ): ECGroups.ECGroupsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/imageSearchCategories")
    suspend fun getImageSearchCategories(): ImageSearchCategoriesData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/imageSearchGroupProducts")
    suspend fun getImageSearchGroupProducts(
            @Body body: JsonObject
    ): ImageSearchGroupProductsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/imageSearchProducts")
    suspend fun getImageSearchProducts(
            @Body body: JsonObject
    ): ImageSearchProductsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/interestedCategories")
    suspend fun getInterestedCategories(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): InterestedCategoriesData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/itemPageProduct")
    suspend fun getItemPageProduct(
            @Body body: JsonObject
    ): ItemPageProductData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/l1SubCategories")
    suspend fun getL1SubCategories(
            @Body body: JsonObject
    ): L1SubCategoriesData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/marketingActivityDetail")
    suspend fun getMarketingActivityDetail(
            @Body body: JsonObject
    ): MarketingActivityDetailData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/common/v2/memberInfo")
    suspend fun getMemberInfo(
            @Header("Cookie") cookie: String
    ): MemberInfoData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/myReviews")
    suspend fun getMyReviews(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): ProductReviewsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/myTrophyChallenges")
    suspend fun getMyTrophyChallenges(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): StoreTrophyChallengesData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/myTrophyProfile")
    suspend fun getMyTrophyProflie(@Header("Cookie") cookie: String,@Body body: JsonObject): MyTrophyProfileData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/myVouchers")
    suspend fun getMyVouchers(@Header("Cookie") cookie: String,@Body body: JsonObject): MyVouchers?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/onboardingStoreIntro")
    suspend fun getOnboardingStoreIntro(
            @Body body: JsonObject
    ): StoreIntro?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/product")
    suspend fun getProduct(
            @Body body: JsonObject
    ): ECProductDetailsResult?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/productAddons")
    suspend fun getProductAddons(
            @Body body: JsonObject
    ): Addons?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/productCollectionGroup")
    suspend fun getProductCollectionGroups(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): ProductCollectionGroupsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/productCollectionList")
    suspend fun getProductCollections(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): ProductCollectionsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/productComment")
    suspend fun getProductComments(
            @Body body: JsonObject
    ): ProductCommentsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/productDetails")
    suspend fun getProductDetails(
            @Body body: JsonObject
    ): ECProductDetailsResult?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/productFreebies")
    suspend fun getProductFreebies(
            @Body body: JsonObject
    ): Freebies?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeProductQnAs")
    suspend fun getProductQna(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): ProductQnaData?
    
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v2/productReview")
    suspend fun getProductReview(
        @Header("Cookie") cookie: String,
        @Body body: JsonObject
    ): ProductReviewsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/products")
    suspend fun getProducts(
            @Body body: JsonObject
    ): ECProducts?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/profileInfo")
    suspend fun getProfileInfo(
            @Header("Cookie") cookie: String
    ): ProfileInfo?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/receiveEcoupon")
    suspend fun receiveCoupon(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): StoreApiResponse<Any>?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storePromotionProducts")
    suspend fun getPromotionProducts(
            @Body body: JsonObject
    ): PromotionProductsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeReckonPromotion")
    suspend fun getReckonByPromotions(
            @Body body: JsonObject
    ): ReckonResultData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/recommendedEcouponFeed")
    suspend fun getRecommendedEcouponFeed(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): CouponFeedsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/recommendedL2ByUser")
    suspend fun getRecommendedL2ByUser(@Header("Cookie") cookie: String,
        @Body body: JsonObject
    ): RecommendedPromoteBanners?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/recommendedStoresByStore")
    suspend fun getRecommendedStoresByStore(@Header("Cookie") cookie: String,
        @Body body: JsonObject
    ): ECRelatedStoreCollection?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/reviewItemsByOrder")
    suspend fun getReviewItemsByOrder(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): CartOrderItems?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storePurchasingInfo")
    suspend fun getShoppingNotes(
            @Body body: JsonObject
    ): ShoppingNotesData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/sidebarAds")
    suspend fun getSidebarAds(
            @Body body: JsonObject
    ): SidebarAdsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/store")
    suspend fun getStore(
            @Body body: JsonObject
    ): StoreData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeAppFeed")
    suspend fun getStoreAppFeed(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): DiggerFeedsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeAppMyFeed")
    suspend fun getStoreAppMyFeed(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): DiggerFeedsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/store/v1/storeSellerCategory")
    suspend fun getStoreCategory(
            @Body body: JsonObject
    ): StoreCategoryData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeCollectionList")
    suspend fun getStoreCollections(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): StoreCollectionsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeEcouponActivityList")
    suspend fun getStoreEcouponActivityList(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): StoreCouponsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/web/mall/v1/ajax/storeOrder")
    suspend fun getStoreOrder(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): OrderData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storePointActivities")
    suspend fun getStorePointActivities(
            @Body body: JsonObject
    ): ECPointActivities?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeSellerPromotionCodes")
    suspend fun getStorePromotionCodes(
        @Body body: JsonObject
    ): StorePromotionCodesData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storePromotionDetail")
    suspend fun getStorePromotionDetail(
            @Body body: JsonObject
    ): PromotionData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storePromotionList")
    suspend fun getStorePromotionList(
            @Body body: JsonObject
    ): PromotionsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeStoreQnA")
    suspend fun getStoreQna(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): StoreQnaData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeTemplate")
    suspend fun getStoreTemplate(
            @Body body: JsonObject
    ): StoreTemplateData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeTopicList")
    suspend fun getStoreTopicList(
            @Body body: JsonObject
    ): Topics?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeTopicPage")
    suspend fun getStoreTopicPage(
            @Body body: JsonObject
    ): TopicDetailsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeTopicProducts")
    suspend fun getStoreTopicProducts(
            @Body body: JsonObject
    ): SearchProductResult?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/stores")
    suspend fun getStores(
            @Body body: JsonObject
    ): ECStores?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storesByIMUUID")
    suspend fun getStoresByIMUUID(
            @Body body: JsonObject
    ): StoresData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/subCategories")
    suspend fun getSubCategories(
            @Body body: JsonObject
    ): SubCategories?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/systemNotification")
    suspend fun getSystemNotification(
            @Body body: JsonObject
    ): SystemNotificationData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/top5StoresForCategories")
    suspend fun getTopFiveStoresForCategories(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): CategoryTopStoresData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeTrophyChallenges")
    suspend fun getTrophyChallenges(
            @Body body: JsonObject
    ): StoreTrophyChallengesData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeTrophyEvaluation")
    suspend fun getTrophyEvaluation(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): TrophyEvaluationData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeTrophyLevels")
    suspend fun getTrophyLevels(): ECTrophyLevels?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeTrophyProfile")
    suspend fun getTrophyProfile(@Body body: JsonObject): TrophyProfileData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/insertCartItem")
    suspend fun insertCartItem(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): StoreApiResult<Any>?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/insertProductCollection")
    suspend fun insertProductCollection(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): StoreApiResult<InsertCollectionResult>?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/addProductComment")
    suspend fun insertProductComment(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): ProductCommentData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/insertStoreCollection")
    suspend fun insertStoreCollection(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): StoreApiResult<InsertCollectionResult>?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @PUT("/app/store/v1/addStoreStoreQuestion")
    suspend fun insertStoreQuestion(
            @Header("Cookie") cookie: String,
            @Query("storeId") storeId: String,
            @Query("title") title: String,
            @Query("content") content: String,
            @Query("storeCrumb") storeCrumb: String
    ): StoreApiResult<Any>?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/common/v1/userSignInLog")
    suspend fun insertYDHTLog(
            @Header("Cookie") cookie: String,
            @Body body: JsonObject
    ): YDHTResult?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/sellerSearchProducts")
    suspend fun searchProducts(
            @Body body: JsonObject
    ): SearchProductsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/searchProductsByProductIds")
    suspend fun searchProductsByProductIds(
            @Body body: JsonObject
    ): SearchProductsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/sellerSearchProductsStream")
    suspend fun searchProductsStream(
            @Body body: JsonObject
    ): SearchProductsData?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/addMyStoreReview")
    suspend fun addStoreReview(
        @Header("Cookie") cookie: String,
        @Body body: JsonObject
    ): StoreApiResponse<AddMyReviewResult>?
    
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/addProductReview")
    suspend fun addProductReview(
        @Header("Cookie") cookie: String,
        @Body body: JsonObject
    ): AddMyReviewResult?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/deleteProductCollection")
    suspend fun deleteProductCollection(@Header("Cookie") cookie: String, @Body body: JsonObject): StoreApiResult<Any>?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/deleteStoreCollection")
    suspend fun deleteStoreCollection(@Header("Cookie") cookie: String, @Body body: JsonObject): StoreApiResult<Any>?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/batchInsertCartItem")
    suspend fun batchInsertCartItem(@Header("Cookie") cookie: String, @Body body: JsonObject): StoreApiResult<Any>?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/addReaction")
    suspend fun addReaction(@Header("Cookie") cookie: String, @Body body: JsonObject): AddReactionResult?

    companion object {

        // Gson instance built once, when the companion object is first initialised; a Gson object
        // can be shared across threads. Boolean::class.java is the primitive boolean type and
        // javaObjectType is java.lang.Boolean. Gson matches a registered type adapter by exact
        // type, so both registrations are needed for BooleanConverter to cover non-null Boolean
        // fields and Boolean? fields alike. GsonBuilder consults factories registered later before
        // earlier ones. PostProcessAdapterFactory is therefore asked first for every type, ahead
        // of the two Boolean adapters, and reordering these calls can change which adapter handles
        // a type that both accept.
        val gson: Gson = GsonBuilder()
                .registerTypeAdapter(Boolean::class.java, BooleanConverter())
                .registerTypeAdapter(Boolean::class.javaObjectType, BooleanConverter())
                .registerTypeAdapterFactory(PostProcessAdapterFactory())
                .create()

        // Builds the GraphQLApi proxy from three inputs. baseUrl must parse as an http or https
        // URL whose path ends in a slash, or Retrofit throws IllegalArgumentException. client
        // becomes the call factory for every request, so its interceptors, timeouts and cookie
        // handling apply to all endpoints alike. converterFactories supplies the only JSON
        // handling. With null or an empty list, Retrofit has just its built-in converters, which
        // can neither write a JsonObject body nor read these model types. In that case the first
        // endpoint call throws IllegalArgumentException instead of sending anything.
        fun create(baseUrl: String, client: OkHttpClient, converterFactories: List<Converter.Factory>?): GraphQLApi {
            // The builder is kept in a variable rather than chained straight to build so that
            // converter factories can be added conditionally below. baseUrl validates its argument
            // at once, so a malformed URL throws here, before any factory is added. client
            // replaces the OkHttpClient that Retrofit would otherwise create for itself.
            val retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)

            // Only the null case changes behaviour, because an empty list would run the loop zero
            // times anyway. With listOf(first, second), both are added, first then second. With
            // null or emptyList(), none are added and the proxy is still built, but it fails later
            // on the first endpoint call, as described for create.
            if (converterFactories != null && !converterFactories.isEmpty()) {
                // Factories are added in the order given. Retrofit places its built-in converters
                // ahead of them and, for each body or response type, uses the first factory that
                // returns a converter. An earlier factory in the list therefore wins over a later
                // one that also handles the same type, so putting a catch-all JSON factory first
                // hides any more specific factory placed after it.
                for (factory in converterFactories) {
                    // addConverterFactory appends to the builder's own list and returns that same
                    // builder, so ignoring its result loses nothing. Passing the same factory
                    // twice appends it twice. The second copy is never consulted, because the
                    // first already answers for every type it supports.
                    retrofit.addConverterFactory(factory)
                }
            }

            // Because a base URL is always set above, build cannot fail for lack of one, and it
            // uses the given client instead of a new one. create returns a dynamic proxy that
            // reads and caches each method's annotations lazily on that method's first call. A
            // malformed annotation on one endpoint therefore surfaces only when that endpoint is
            // first used, not here. Each call to this function yields a separate Retrofit instance
            // with its own method cache.
            return retrofit.build().create(GraphQLApi::class.java)
        }
    }
}
