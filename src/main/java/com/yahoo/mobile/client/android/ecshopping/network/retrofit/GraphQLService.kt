/*
 * Declares the Retrofit endpoints for the shopping, store and common back-end routes. Every method
 * is a POST whose response JSON is deserialized into the returned model type. Calls return RxJava
 * Single values, so a request is sent only when something subscribes, and each new subscription,
 * including one made by a retry operator, sends the request again. Request data comes from a
 * caller-built Gson JsonObject, except for one typed GraphQLBody and several methods that send no
 * body. Methods with a crumb argument forward that string unchanged as the Cookie header. Nothing
 * is stored here, because Retrofit generates the implementation from the annotations alone.
 */
package com.yahoo.mobile.client.android.ecshopping.network.retrofit

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.ecshopping.gson.GraphQLBody
import com.yahoo.mobile.client.android.ecshopping.models.sas.BestSellers
import com.yahoo.mobile.client.android.ecshopping.models.sas.CartCount
import com.yahoo.mobile.client.android.ecshopping.models.sas.Categories
import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryL2AdData
import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryWithChildrenData
import com.yahoo.mobile.client.android.ecshopping.models.sas.CheckInPointsData
import com.yahoo.mobile.client.android.ecshopping.models.sas.CouponImages
import com.yahoo.mobile.client.android.ecshopping.models.sas.CoverImageData
import com.yahoo.mobile.client.android.ecshopping.models.sas.DsCategoryTabFilters
import com.yahoo.mobile.client.android.ecshopping.models.sas.DsCategoryTabs
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsFlagshipStores
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsTaxonomyCategoryData
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStores
import com.yahoo.mobile.client.android.ecshopping.models.sas.FullSitePromotions
import com.yahoo.mobile.client.android.ecshopping.models.sas.LoyaltyBanner
import com.yahoo.mobile.client.android.ecstore.models.MemberInfoData
import com.yahoo.mobile.client.android.ecshopping.models.sas.MyMemberPromotions
import com.yahoo.mobile.client.android.ecshopping.models.sas.NSMProducts
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductCreditCardAD
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductMsgResponse
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises
import com.yahoo.mobile.client.android.ecshopping.models.sas.PromoCovers
import com.yahoo.mobile.client.android.ecshopping.models.sas.SimilarItemCategories
import com.yahoo.mobile.client.android.ecshopping.models.sas.StoreSellerEdmSubscriptionList
import com.yahoo.mobile.client.android.ecshopping.models.sas.SubscribeStoreEdm
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayDeals
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayFlagshipStores
import com.yahoo.mobile.client.android.ecshopping.models.sas.TopicChannels
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargetings
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AppVersions
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CreditCardAdsData
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECRepurchaseProducts
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionPackModuleRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionsPackModule
import com.yahoo.mobile.client.android.ecshopping.models.shopping.VipPromotionData
import com.yahoo.mobile.client.android.ecshopping.models.shopping.YDHTResult
import com.yahoo.mobile.client.android.ecshopping.models.store.AddStoreCartResult
import com.yahoo.mobile.client.android.ecshopping.models.store.Addons
import com.yahoo.mobile.client.android.ecshopping.models.store.CoBrandedCardPromotionsData
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPointActivities
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetailsResult
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotion
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPurchasingInfo
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStoreData
import com.yahoo.mobile.client.android.ecshopping.models.store.Freebies
import com.yahoo.mobile.client.android.ecshopping.models.store.ItemPageProductData
import com.yahoo.mobile.client.android.ecshopping.models.store.PromoBrandsData
import com.yahoo.mobile.client.android.ecshopping.models.store.RewardPointOverviews
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreApiResponse
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreApiResult
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCompanyInfoData
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCouponsData
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivitiesData
import com.yahoo.mobile.client.android.ecshopping.models.store.StorePromotionCodesData
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreQnaData
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreShipCodes
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreTemplateData

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Service interface for GraphQL Api used Retrofit.
 */

interface GraphQLService {

    /**
     * Retrofit leaves the Cookie header out when crumb is null, so the request still goes out
     * without a cookie instead of failing. The keys in params are not checked here; whatever the
     * JsonObject holds is serialized as sent.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/bestSellers")
    fun getBestSellers(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<BestSellers>

    /**
     * There is no Cookie parameter, so params is the only caller input this interface puts into
     * the request.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/shoppingCategory")
    fun getCategory(
        @Body params: JsonObject
    ): Single<Categories>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/categoryWithChildren")
    fun getCategoryWithChildren(
        @Body params: JsonObject
    ): Single<CategoryWithChildrenData>

    /**
     * Shares the FlagshipStores response type with getPersonalBrands, so both routes must return
     * the same JSON shape for Gson to fill the model.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/brands")
    fun getBrands(
        @Body params: JsonObject
    ): Single<FlagshipStores>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/todayBrands")
    fun getTodayBrands(
        @Body params: JsonObject
    ): Single<TodayFlagshipStores>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/nsmProducts")
    fun getNSMProducts(
        @Body params: JsonObject
    ): Single<NSMProducts>

    /**
     * Same model as getBrands, but the cookie string is forwarded, so the server can tell whose
     * brands to return.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/personalBrands")
    fun getPersonalBrands(
        @Header("Cookie") crumb: String?
        , @Body params: JsonObject
    ): Single<FlagshipStores>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/dsCategoryTab")
    fun getDsCategoryTab(
        @Body params: JsonObject
    ): Single<DsCategoryTabs>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/dsCategoryTabFilter")
    fun getDsCategoryTabFilters(
        @Body params: JsonObject
    ): Single<DsCategoryTabFilters>

    /**
     * The response arrives as one TodayDeals object; any list or paging inside it is decided by
     * the keys in params.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/todayDeals")
    fun getTodayDeals(
        @Body params: JsonObject
    ): Single<TodayDeals>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/promotionList")
    fun getPromotionList(
        @Body params: JsonObject
    ): Single<CategoryPromotions>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/vipBanner")
    fun getVipPromotion(
        @Body params: JsonObject
    ): Single<VipPromotionData>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/topicChannel")
    fun getTopicChannel(
        @Body params: JsonObject
    ): Single<TopicChannels>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/myMemberPromotion")
    fun getMyMemberPromotions(
        @Body params: JsonObject
    ): Single<MyMemberPromotions>

    /**
     * Forwards the cookie together with params, so the result can differ between a signed-in and
     * an anonymous request.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/productMsg")
    fun getProductMsg(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<ProductMsgResponse>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/promiseWordings")
    fun getProductPromises(): Single<ProductPromises>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/userTargeting")
    fun getUserTargetings(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<UserTargetings>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/categoryL2Ad")
    fun getCategoryL2Ads(
        @Body params: JsonObject
    ): Single<CategoryL2AdData>

    /**
     * Reuses the BestSellers model from getBestSellers, so code that renders one response can read
     * the other.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/categoryHotSaleCategories")
    fun getCategoryHotSale(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<BestSellers>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/sas/v1/shoppingCategoryEgsTree")
    fun getTaxonomyCategory(
    ): Single<EgsTaxonomyCategoryData>

    /**
     * Its path is under /web instead of /app, and the request carries only the cookie with an
     * empty POST body, so the count returned depends on that cookie.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/web/sas/v1/ajax/sasCartCount")
    fun getSasCartCount(
        @Header("Cookie") crumb: String?
    ): Single<CartCount>

    /**
     * This call writes on the server rather than reading. Subscribing twice, or retrying after an
     * error, sends the log entry twice.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/common/v1/userSignInLog")
    fun insertYDHTLog(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<YDHTResult>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/store")
    fun getStore(
        @Body params: JsonObject
    ): Single<ESStoreData>

    /**
     * Needs the cookie as well as params, so the activity list can reflect the signed-in shopper.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeEcouponActivityList")
    fun getStoreEcouponActivityList(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<StoreECouponActivitiesData>

    /**
     * The response type is the ESPromotionData class nested in ESPromotion, not ESPromotion
     * itself.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storePromotionList")
    fun getStorePromotionList(
        @Body params: JsonObject
    ): Single<ESPromotion.ESPromotionData>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/itemPageProduct")
    fun getItemPageProduct(
        @Body params: JsonObject
    ): Single<ItemPageProductData>

    /**
     * Sends only the cookie with an empty body, so the result depends entirely on that cookie.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/rewardPointOverview")
    fun getRewardPointOverview(
        @Header("Cookie") crumb: String?
    ): Single<RewardPointOverviews>

    /**
     * Adds an item to the cart on the server. Re-subscribing sends the insert again, so callers
     * should subscribe once per user action.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/insertCartItem")
    fun insertStoreCartItem(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<AddStoreCartResult>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storePointActivities")
    fun getStorePointActivities(
        @Body params: JsonObject
    ): Single<ESPointActivities>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeShipCodes")
    fun getStoreShipCodes(
        @Body params: JsonObject
    ): Single<StoreShipCodes>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeTemplate")
    fun getStoreTemplate(
        @Body params: JsonObject
    ): Single<StoreTemplateData>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/myCoupons")
    fun getStoreCoupons(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<StoreCouponsData>

    /**
     * The payload type is Any, so Gson fills it with generic maps, lists, strings, booleans and
     * Doubles instead of a model; a numeric field such as 3 arrives as 3.0.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/receiveEcoupon")
    fun receiveCoupon(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<StoreApiResponse<Any>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storePurchasingInfo")
    fun getPurchasingInfo(
        @Body params: JsonObject
    ): Single<ESPurchasingInfo>

    /**
     * The only method whose body is a typed object. The converter serializes the GraphQLBody
     * wrapper together with its PromotionPackModuleRequest, and the unslashed path is resolved
     * against the base URL's path, as described for getTaxonomyCategory.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/sas/v1/promotionsPackModule")
    fun getPromotionPackModule(
        @Body params: GraphQLBody<PromotionPackModuleRequest>
    ): Single<PromotionsPackModule>

    /**
     * Add-ons and freebies for a product use separate routes and models; see
     * getStoreProductFreebies.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/productAddons")
    fun getStoreProductAddons(
        @Body params: JsonObject
    ): Single<Addons>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/productFreebies")
    fun getStoreProductFreebies(
        @Body params: JsonObject
    ): Single<Freebies>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/loyaltyBanner")
    fun getLoyaltyBanner(
        @Body body: JsonObject
    ): Single<LoyaltyBanner>

    /**
     * Like getTaxonomyCategory, this path has no leading slash and is resolved against the base
     * URL's path.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/sas/v1/creditCardADs")
    fun getCreditCardADs(
        @Body params: JsonObject
    ): Single<CreditCardAdsData>

    /**
     * Its model comes from the ecstore package instead of ecshopping. The request carries the
     * cookie and an empty body under the /app/common/v2 prefix.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/common/v2/memberInfo")
    fun getMemberInfo(
        @Header("Cookie") crumb: String?
    ): Single<MemberInfoData>

    /**
     * Reading Q&A sends the cookie, and the write counterpart, insertStoreQuestion, does the same.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeStoreQnA")
    fun getStoreQna(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<StoreQnaData>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/coverImage")
    fun getCoverImage(
        @Body params: JsonObject
    ): Single<CoverImageData>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/companyInfo")
    fun getStoreCompanyInfo(
        @Body params: JsonObject
    ): Single<StoreCompanyInfoData>

    /**
     * Returns StoreApiResult<Any>, a different wrapper from the StoreApiResponse<Any> returned by
     * receiveCoupon, so their results cannot be handled as one type. Each subscription posts the
     * question again.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/addStoreStoreQuestion")
    fun insertStoreQuestion(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<StoreApiResult<Any>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeSellerPromotionCodes")
    fun getStorePromotionCodes(
        @Body params: JsonObject
    ): Single<StorePromotionCodesData>

    /**
     * The response is an ESProductDetailsResult, separate from ItemPageProductData returned by
     * getItemPageProduct, although both read product data from store routes.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/product")
    fun getStoreProductDetails(
        @Body params: JsonObject
    ): Single<ESProductDetailsResult>

    /**
     * The subscription list is tied to the cookie, and it is read before subscribeStoreSellerEdm
     * or unsubscribeStoreSellerEdm change it.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/storeSellerEdmSubscriptionList")
    fun getStoreSellerEdmSubscriptionList(
        @Header("Cookie") crumb: String?,
        @Body params: JsonObject
    ): Single<StoreSellerEdmSubscriptionList>

    /**
     * Even though the name says brands, this route is under the /app/store prefix, unlike
     * getBrands.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/dsBrands")
    fun getBrandsPromo(
            @Body params: JsonObject
    ): Single<PromoBrandsData>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/coBrandedCardPromotions")
    fun getCoBrandedCardPromotions(
            @Body params: JsonObject
    ): Single<CoBrandedCardPromotionsData>

    /**
     * Takes no arguments, so Retrofit sends a POST with an empty body.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/productCreditCardAD")
    fun getProductCreditCardAD(
    ): Single<ProductCreditCardAD>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/promoCover")
    fun getPromoCovers(
            @Body params: JsonObject
    ): Single<PromoCovers>

    /**
     * Sends the cookie and params. Because each subscription sends the request again, subscribing
     * twice calls the check-in route twice.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/checkIn")
    fun getCheckInPoints(
             @Header("Cookie") crumb: String?,
            @Body params: JsonObject
     ): Single<CheckInPointsData>

    /**
     * The cookie is passed so the products returned can be specific to the signed-in shopper.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/repurchaseProducts")
    fun getRepurchaseProducts(
            @Header("Cookie") crumb: String?,
            @Body params: JsonObject
    ): Single<ECRepurchaseProducts>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/couponImages")
    fun getCouponImages(
            @Body params: JsonObject
    ): Single<CouponImages>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/fullSitePromotion")
    fun getFullSitePromotion(
            @Body params: JsonObject
    ): Single<FullSitePromotions>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/categoriesForSimilarItems")
    fun getSimilarItemCategories(
            @Body params: JsonObject
    ): Single<SimilarItemCategories>

    /**
     * Uses the same fixed JSON header as the other routes and returns an AppVersions model built
     * from whatever params the caller supplies.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/appVersion")
    fun getAppVersions(
            @Body params: JsonObject
    ): Single<AppVersions>

    @POST("/app/store/v1/subscribeStoreSellerEdm")
    fun subscribeStoreSellerEdm(
            @Header("Cookie") crumb: String?,
            @Body params: JsonObject
    ): Single<SubscribeStoreEdm>

    /**
     * Returns the same SubscribeStoreEdm model as subscribeStoreSellerEdm; only the route differs.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/store/v1/unsubscribeStoreSellerEdm")
    fun unsubscribeStoreSellerEdm(
            @Header("Cookie") crumb: String?,
            @Body params: JsonObject
    ): Single<SubscribeStoreEdm>

    /**
     * Takes no arguments; the POST goes out with an empty body and the response fills
     * EgsFlagshipStores.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/app/sas/v1/brandStoreList")
    fun getAllBrands(): Single<EgsFlagshipStores>
}
