/*
 * Gathers the auction app's network calls into one singleton object. A shared OkHttp client is
 * built on first use, and the Retrofit services are derived lazily from it. A separate YQL client
 * and the named operations of RestApiRequestFactory carry the rest of the traffic. Most public
 * methods only assemble query maps or JSON bodies and return an RxJava Single, Maybe, Observable
 * or Completable, so nothing is sent until a caller subscribes; the suspend methods call the
 * Capybara service directly. CMS content follows a cache-then-network path: the JSON body cached
 * under "moduleId_dataKey" is tried first through Observable.concat and firstOrError, and a fresh
 * body is cached only when its validity check passes. Each service getter returns a test mock when
 * one has been set, and the wssid and ecid fetched from the server are kept in shared state for
 * later requests.
 */
package com.yahoo.mobile.client.android.ecauction.client

import android.annotation.SuppressLint
import android.text.format.DateUtils
import androidx.annotation.IntRange
import androidx.annotation.StringDef
import androidx.annotation.VisibleForTesting
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.account.ExpiryCookieInterceptor
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.extension.fromJson
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.cache.AuctionDataCacheManager
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.CategoryData
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECRatingPostDialogFragment
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_ALL
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_GOINGTO
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_ILLEGAL
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_OFFSHELF
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_ONSHELF
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_OUT_OF_STOCK
import com.yahoo.mobile.client.android.ecauction.fragments.RatingListFragment
import com.yahoo.mobile.client.android.ecauction.models.AboutMe
import com.yahoo.mobile.client.android.ecauction.models.AccountSubscriptionInfo
import com.yahoo.mobile.client.android.ecauction.models.AucImageUploadResult
import com.yahoo.mobile.client.android.ecauction.models.BoothSubscriptionStatus
import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribe
import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribeState
import com.yahoo.mobile.client.android.ecauction.models.BuyeeList
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.CartList
import com.yahoo.mobile.client.android.ecauction.models.CheckFollowers
import com.yahoo.mobile.client.android.ecauction.models.CmsAnyDoorConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsCouponConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsCoverPage
import com.yahoo.mobile.client.android.ecauction.models.CmsEditorPickedBiddingProductsConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsFlashNewsConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsFlashSalesConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsFreeAdBannerConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsLandingPopup
import com.yahoo.mobile.client.android.ecauction.models.CmsPromoteIcon
import com.yahoo.mobile.client.android.ecauction.models.CmsSearchConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsSellerEvent
import com.yahoo.mobile.client.android.ecauction.models.CmsSocialServiceDialogConfig
import com.yahoo.mobile.client.android.ecauction.models.CookiesDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECAccountEcid
import com.yahoo.mobile.client.android.ecauction.models.ECAccountWssid
import com.yahoo.mobile.client.android.ecauction.models.ECAdvertisements
import com.yahoo.mobile.client.android.ecauction.models.ECAllStoreSetting
import com.yahoo.mobile.client.android.ecauction.models.ECBadge
import com.yahoo.mobile.client.android.ecauction.models.ECBiddedListings
import com.yahoo.mobile.client.android.ecauction.models.ECCarriers
import com.yahoo.mobile.client.android.ecauction.models.ECCategories
import com.yahoo.mobile.client.android.ecauction.models.ECCategory
import com.yahoo.mobile.client.android.ecauction.models.ECCmsCannedMessages
import com.yahoo.mobile.client.android.ecauction.models.ECCmsChatGuidance
import com.yahoo.mobile.client.android.ecauction.models.ECCmsDiscoveryStreamBanner
import com.yahoo.mobile.client.android.ecauction.models.ECCmsGridContent
import com.yahoo.mobile.client.android.ecauction.models.ECCmsLiveBanner
import com.yahoo.mobile.client.android.ecauction.models.ECCmsPromotionMainContent
import com.yahoo.mobile.client.android.ecauction.models.ECCmsQna
import com.yahoo.mobile.client.android.ecauction.models.ECCmsRegContent
import com.yahoo.mobile.client.android.ecauction.models.ECCmsWebContent
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECDeliveryCmsBanner
import com.yahoo.mobile.client.android.ecauction.models.ECDesignSellers
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECFavoriteSellerIdList
import com.yahoo.mobile.client.android.ecauction.models.ECFollowedItem
import com.yahoo.mobile.client.android.ecauction.models.ECItemSubmitResult
import com.yahoo.mobile.client.android.ecauction.models.ECListingBidInfo
import com.yahoo.mobile.client.android.ecauction.models.ECListingQAQuestion
import com.yahoo.mobile.client.android.ecauction.models.ECListingQAQuestions
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategories
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHosts
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListings
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRegStatus
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms
import com.yahoo.mobile.client.android.ecauction.models.ECMyAuctionCmsBanner
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECOrders
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECRatingInfo
import com.yahoo.mobile.client.android.ecauction.models.ECRatingMessages
import com.yahoo.mobile.client.android.ecauction.models.ECRatingsList
import com.yahoo.mobile.client.android.ecauction.models.ECReport
import com.yahoo.mobile.client.android.ecauction.models.ECRoleCheckResponse
import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.models.ECSellerListings
import com.yahoo.mobile.client.android.ecauction.models.ECSystemMaintenance
import com.yahoo.mobile.client.android.ecauction.models.ECTrendingHotKeywords
import com.yahoo.mobile.client.android.ecauction.models.ECUserInfo
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.models.ECUserPreference
import com.yahoo.mobile.client.android.ecauction.models.ECUserUpdateResult
import com.yahoo.mobile.client.android.ecauction.models.ECWallet
import com.yahoo.mobile.client.android.ecauction.models.ECWatchIdList
import com.yahoo.mobile.client.android.ecauction.models.ECWithdraw
import com.yahoo.mobile.client.android.ecauction.models.ECYDHTData
import com.yahoo.mobile.client.android.ecauction.models.Escrow
import com.yahoo.mobile.client.android.ecauction.models.Followers
import com.yahoo.mobile.client.android.ecauction.models.FreeAdvertisement
import com.yahoo.mobile.client.android.ecauction.models.FreeAdvertisementTables
import com.yahoo.mobile.client.android.ecauction.models.ListingAnswer
import com.yahoo.mobile.client.android.ecauction.models.ListingQuestion
import com.yahoo.mobile.client.android.ecauction.models.LiveHallBanner
import com.yahoo.mobile.client.android.ecauction.models.LivePromotion
import com.yahoo.mobile.client.android.ecauction.models.MetroExpressLocation
import com.yahoo.mobile.client.android.ecauction.models.MultipleSellerDetails
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreference
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreferences
import com.yahoo.mobile.client.android.ecauction.models.OrdersCount
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.models.PrismBlockListingBody
import com.yahoo.mobile.client.android.ecauction.models.PrismBrowsingHistory
import com.yahoo.mobile.client.android.ecauction.models.PrismPopularItems
import com.yahoo.mobile.client.android.ecauction.models.RaffleResponse
import com.yahoo.mobile.client.android.ecauction.models.RatingInfo
import com.yahoo.mobile.client.android.ecauction.models.SecondLoginChallengeResult
import com.yahoo.mobile.client.android.ecauction.models.SendCampaignsToChatRoomBody
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessages
import com.yahoo.mobile.client.android.ecauction.models.UserInfo
import com.yahoo.mobile.client.android.ecauction.models.prism.PrismStream
import com.yahoo.mobile.client.android.ecauction.network.RetrofitServiceFactory
import com.yahoo.mobile.client.android.ecauction.network.retrofit.CapybaraService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.EcSearchService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.GraphQLPostBody
import com.yahoo.mobile.client.android.ecauction.network.retrofit.GraphQLService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.MAPIService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PrismService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PublicAPIService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.UtherService
import com.yahoo.mobile.client.android.ecauction.rxjava.FlowableExponentialBackoff
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.DoNothingBiConsumer
import com.yahoo.mobile.client.android.ecauction.util.CacheUtils
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsStatus
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsType
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.ecauction.util.extension.withDefaults
import com.yahoo.mobile.client.android.ecauction.worker.EscrowStatus
import com.yahoo.mobile.client.android.ecauction.worker.OrderStatus
import com.yahoo.mobile.client.android.ecauction.worker.OrderToShipType
import com.yahoo.mobile.client.android.ecauction.worker.PaymentStatus
import com.yahoo.mobile.client.android.ecauction.worker.PaymentType
import com.yahoo.mobile.client.android.ecauction.worker.ShippingStatus
import com.yahoo.mobile.client.android.libs.auction.models.C2COrderActionPostDataModel
import com.yahoo.mobile.client.android.libs.auction.models.GeneralOrderActionPostDataModel
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.android.monocle.network.MNCDefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.criteria.MNCExtraCriteria
import com.yahoo.mobile.client.android.monocle.criteria.MNCSetOption
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import com.yahoo.mobile.client.share.ecyql.YQLConfig
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse
import com.yahoo.mobile.client.share.logging.Log
import io.privobex.android.sdk.authentication.identity.Identity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.util.Collections
import java.util.Locale
import kotlin.ReplaceWith
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import timber.log.Timber

/**
 * A Kotlin object, so every field below is process-wide and shared by all callers on all threads;
 * the lazy services and the YQL client are each created at most once per process.
 */
object ApiClient {

    private const val STREAM_PARTNER_LIVE_HOUSE = "LH"

    private const val TAG = "ApiClient"

    /**
     * Returned by getEcidObservable for logged-out users. It emits a single empty string rather
     * than completing empty, so performPermissionCheck's singleOrError still gets a value and
     * sends the check with an empty ecid.
     */
    private val emptyEcid: Observable<String> = Observable.just("").share()

    /**
     * Written only by setClientWssid and read by getWssid. getECYQLClient copies it onto the YQL
     * client on every call, but only when it is neither null nor empty.
     */
    private var wssid: String? = null

    /**
     * Built once by getECYQLClient and reused afterwards; it is read and assigned only inside that
     * synchronized method.
     */
    private var yqlClient: ECYQLClient? = null

    // For unit test mocking
    private var mockYqlClient: ECYQLClient? = null
    private var mockGraphQLService: GraphQLService? = null
    private val mockEcSearchService: EcSearchService? = null
    private var mockPrismService: PrismService? = null
    private var mockPublicAPIService: PublicAPIService? = null
    private var mockMapiService: MAPIService? = null
    // When set, replaces the lazily created UtherService
    private var mockUtherService: UtherService? = null
    /**
     * Set through setCapybaraService; when non-null it is returned for both the cookie and the
     * cookie-less Capybara lookups.
     */
    private var mockCapybaraService: CapybaraService? = null

    /**
     * Called both by httpClient and by getECYQLClient, so each client gets its own
     * ExpiryCookieInterceptor. lazyOf wraps a value that is already computed, so the account
     * manager instance is fetched here, when the interceptor is built, and not at request time.
     */
    private fun buildApplicationInterceptors(): List<Interceptor> {
        return listOf(ExpiryCookieInterceptor(lazyOf(ECAccountManager.getInstance())))
    }

    /**
     * When FlipperProvider.createNetworkInterceptor returns null, the list is empty and no network
     * interceptor is added at all.
     */
    private fun buildNetworkInterceptors(): List<Interceptor> {
        return FlipperProvider.createNetworkInterceptor()?.let { listOf(it) } ?: emptyList()
    }

    /**
     * Built on first access and then shared by every Retrofit service. Following OkHttp's rules,
     * application interceptors run once per call, and network interceptors run once per network
     * exchange, which includes redirects.
     */
    internal val httpClient: Lazy<OkHttpClient> = lazy {
        val builder = OkHttpClient.Builder()
        buildApplicationInterceptors().forEach { builder.addInterceptor(it) }
        buildNetworkInterceptors().forEach { builder.addNetworkInterceptor(it) }
        builder.build()
    }

    /**
     * Every service below comes from this one factory, so they all share httpClient together with
     * its interceptors and connection pool.
     */
    internal val retrofitServiceFactory: Lazy<RetrofitServiceFactory> = lazy {
        RetrofitServiceFactory(httpClient.value)
    }

    /**
     * Each service is created only when first read through its get...Service method, and not at
     * all while a mock for it is set.
     */
    private val graphQLService: Lazy<GraphQLService> = lazy {
        retrofitServiceFactory.value.createGraphQLService()
    }

    private val publicAPIService: Lazy<PublicAPIService> = lazy {
        retrofitServiceFactory.value.createPublicAPIService()
    }

    private val mapiService: Lazy<MAPIService> = lazy {
        retrofitServiceFactory.value.createMAPIService()
    }

    private val searchService: Lazy<EcSearchService> = lazy {
        retrofitServiceFactory.value.createEcSearchService()
    }

    private val prismService: Lazy<PrismService> = lazy {
        retrofitServiceFactory.value.createPrismService()
    }

    private val utherService: Lazy<UtherService> = lazy {
        retrofitServiceFactory.value.createUtherService()
    }

    /**
     * Created with createCapybaraService's default withCookie argument, while the next one passes
     * withCookie = false. getCapybaraService picks between the two, and the suspend booth reads
     * such as getBoothInfo ask for the false variant.
     */
    private val capybaraWithCookieService: Lazy<CapybaraService> = lazy {
        retrofitServiceFactory.value.createCapybaraService()
    }

    private val capybaraService: Lazy<CapybaraService> = lazy {
        retrofitServiceFactory.value.createCapybaraService(withCookie = false)
    }

    /**
     * A canned result returned by getPermissionCheckSingle and getPermissionBuyerRoleCheckSingle
     * when PreferenceUtils.getPermissionStatus() is true, so no request is made. The same instance
     * is handed to every such caller.
     */
    @JvmField
    internal val BY_PASS_PERMISSION_CHECK_INSTANCE = ECPermissionCheckResult().also {
        it.message = "success"
        it.report = ECReport(0)
    }

    /**
     * cms content key is "moduleId_moduleDataKey"
     */
    internal fun cacheCmsContent(moduleId: String, moduleDataKey: String, json: String) {
        // For example, moduleId "app_auc_landing_popup" and key "d1" give the key
        // "app_auc_landing_popup_d1". Both getCmsContentModelFromCache overloads build the same
        // form, so a change here must be made there too, or reads will miss what was written.
        val key = "${moduleId}_${moduleDataKey}"
        CacheUtils.setCacheSynchronized(CacheUtils.CacheConfig.CmsInfo, key, json)
    }

    internal fun cacheCmsDesignContent(json: ECDesignSellers) {
        // When serialization yields null, nothing is written and any older DesignSellers entry
        // stays in the cache.
        StringUtils.toJson(json)?.let {
            CacheUtils.setCache(CacheUtils.CacheConfig.DesignSellers, it)
        }
    }

    /**
     * Posts {"op": opType} to change_listing_status with the listing id as the path parameter.
     * changeListingOffShelf passes "close", changeListingOnShelf passes "shelve" and
     * takeListingEarlyClose passes "earlyClose"; cancelListingBid posts to the same operation with
     * op "cancelBid".
     */
    private fun changeListingStatus(listingId: String, opType: String): Single<ECPostResponseBase> {
        // The backslashes only escape the dollar signs inside a Kotlin string, so the key is
        // literally $LISTING_ID$, the same text as LISTING_ID_PARAMETER further down.
        val queryParams = Collections.singletonMap("\$LISTING_ID\$", listingId)
        val bodyData = Collections.singletonMap("op", opType)
        val bodyString = StringUtils.toJson(bodyData)
        return RestApiRequestFactory.createPostRequestSingle(
                "change_listing_status", queryParams, bodyString, ECPostResponseBase::class.java)
    }

    private fun composeHashTagsToQueryArgument(hashTags: List<String>?): String {
        // A null or empty list gives an empty keyword, so getInBoothRelatedListings then searches
        // with no hashtag keyword.
        if (hashTags == null || hashTags.isEmpty()) return ""
        // Each tag gets a "#" prefix, and the tags are joined with spaces inside parentheses:
        // ["shoes", "red"] becomes "(#shoes #red)".
        val hashTagsForYql = hashTags
                .map { "#$it" }
                .joinToString(prefix = "(", postfix = ")", separator = " ")
        return hashTagsForYql
    }

    // @Return the observable will emit only 1 item
    internal fun <T : ECDataModel> convertToModel(json: String, fieldNodePath: String,
                                                  clazz: Class<T>): Observable<T> {
        // Parsing runs on the computation scheduler. A null result from StringUtils.getFromJson
        // becomes an ApiRequestException, so a bad body fails the stream instead of completing it
        // empty. Because of this, a corrupt cache entry also ends the cache-then-network chains in
        // an error, and they do not fall through to the API.
        return Observable.create(ObservableOnSubscribe<T> { emitter ->
            val model = StringUtils.getFromJson(json, fieldNodePath, clazz)
            if (model == null) {
                emitter.onError(ApiRequestException())
            } else {
                emitter.onNext(model)
                emitter.onComplete()
            }
        }).subscribeOn(Schedulers.computation())
    }

    /**
     * Built once, when the YQL client is first created, and set as that client's trace data.
     * coServerName and actCode are always empty strings here; only deviceType depends on the
     * device.
     */
    private fun createTraceData(): JSONObject {
        val traceData = JSONObject()
        try {
            traceData.put("coServerName", "")
            traceData.put("actCode", "")
            traceData.put("deviceType",
                    if (DeviceUtils.isTablet()) "Tablet" else "Mobile")
            traceData.put("deviceOS", "android")
            traceData.put("serverId", "android_app")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return traceData
    }

    /**
     * Sends {"sellerEcids": [...]} to add_favorite_seller. setFollowedSeller always passes a list
     * of exactly one ecid.
     */
    private fun followSeller(sellerEcids: List<String>): Single<Boolean> {
        val jsonObject = JSONObject()
        val jsonSellerEcids = JSONArray(sellerEcids)
        try {
            jsonObject.put("sellerEcids", jsonSellerEcids)
        } catch (e: JSONException) {
            // Type 2 is the same error type that this object uses for invalid input in
            // getMultiProductDetail and postItemSubmit.
            return Single.error<Boolean>(ApiRequestException().setType(2))
        }

        return RestApiRequestFactory
                .createPostRequestSingle<ECPostResponseBase>(
                        "add_favorite_seller",
                        null,
                        jsonObject.toString(),
                        ECPostResponseBase::class.java)
                .map { response -> "success" == response.message }
    }

    private fun get2ndLoginChallengeResultFromApi(): Single<SecondLoginChallengeResult> {
        // A passed check is stored with setPassed2ndLoginChallenge, so later calls are answered
        // from get2ndLoginChallengeResultFromCache without a request. A failed check throws, so
        // callers never receive a result that is marked as not passed.
        return RestApiRequestFactory.createGetRequestSingle("check_2lc", null, SecondLoginChallengeResult::class.java)
                .map { result ->
                    if (result.is2ndLoginChallengePassed) {
                        PreferenceUtils.setPassed2ndLoginChallenge()
                        result
                    } else throw ApiRequestException()
                }
    }

    // Get cached result of second login challenge
    // No cached result -> empty
    private fun get2ndLoginChallengeResultFromCache(): Observable<SecondLoginChallengeResult> {
        // The preference is read when this method is called, not when the stream is subscribed.
        // Bypass testers also get a synthetic passed result, even though nothing was stored for
        // them.
        return if (PreferenceUtils.hasPassed2ndLoginChallenge() ||
                ECAuctionActivity.checkBypass2ndLoginChallengeTester()) {
            val result = SecondLoginChallengeResult()
            result.is2ndLoginChallengePassed = true
            Observable.just(result)
        } else {
            Observable.empty()
        }
    }

    private fun getCapybaraService(withCookie: Boolean = true): CapybaraService {
        // A mock, when set, is returned whatever withCookie says; otherwise withCookie picks
        // between the two lazy Capybara services.
        return mockCapybaraService ?:
        if (withCookie) capybaraWithCookieService.value else capybaraService.value
    }

    /**
     * Fetches get_cms_content as a raw string, using the "auctionapp" query parameters built from
     * moduleId and moduleDataKey. The body is parsed with the deserializer when one is given, and
     * otherwise with convertToModel at nodePath. The raw body travels paired with its model so
     * that the exact text can be cached. When the predicate rejects the model, doOnNext throws and
     * the stream fails; when it accepts, the body replaces the cache entry before the model is
     * emitted.
     */
    private fun <T : ECDataModel> getCmsContentModelFromApi(
            moduleId: String,
            moduleDataKey: String,
            nodePath: String,
            clazz: Class<T>,
            deserializer: Function<String, T>?,
            predicate: Predicate<T>): Observable<T> {
        return RestApiRequestFactory
                .createGetRequestSingle("get_cms_content",
                        getCmsQueryParams(moduleId, moduleDataKey))
                .toObservable()
                .flatMap(Function<String, Observable<T>> { contentString ->
                    if (deserializer != null) {
                        // RxJava 2 does not allow null values, so a deserializer that returns null
                        // fails the stream with a NullPointerException.
                        Observable.fromCallable { deserializer.apply(contentString) }
                    } else {
                        convertToModel(contentString, nodePath, clazz)
                    }
                }, BiFunction<String, T, Pair<String, T>> { contentString, model -> Pair(contentString, model) })
                .doOnNext { bodyModelPair ->
                    if (predicate.test(bodyModelPair.second)) {
                        cacheCmsContent(moduleId, moduleDataKey, bodyModelPair.first)
                    } else {
                        throw ApiRequestException()
                                .setDescription("moduleId = $moduleId, moduleDataKey = $moduleDataKey")
                    }
                }
                .map { it.second }
    }

    /**
     * Reads the cache at call time, on the caller's thread, not at subscription. A missing or
     * empty entry gives an empty Observable, which lets Observable.concat go on to the API source.
     */
    private fun <T : ECDataModel> getCmsContentModelFromCache(
            moduleId: String,
            moduleDataKey: String,
            nodePath: String,
            clazz: Class<T>): Observable<T> {
        val cmsKey = "${moduleId}_${moduleDataKey}"
        val json = CacheUtils.getCacheSynchronized(CacheUtils.CacheConfig.CmsInfo, cmsKey)
        return if (json == null || json.isEmpty()) {
            Observable.empty()
        } else {
            convertToModel(json, nodePath, clazz)
        }
    }

    internal fun getCmsFieldsNodePath(nodeName: String): String {
        // Validation runs when the method is called, so a bad node name throws directly to the
        // caller instead of failing a stream.
        if (nodeName.isBlank() || nodeName.startsWith("/"))
            throw IllegalArgumentException("argument \"nodeName\" should not be null, empty, or start with backslash (/).")

        // For example, "g_sign1" gives "/result/module_setting/sections/m1/grids/g_sign1/fields".
        return listOf("/result/module_setting/sections/m1/grids", nodeName, "fields").joinToString("/")
    }

    /**
     * The cache is tried first, and the API is asked only when nothing is cached.
     * CmsGridContentFilter decides whether a fresh body may be cached; a rejected body fails the
     * Single.
     */
    private fun getCmsGridContent(moduleId: String,
                                  moduleDataKey: String): Single<ECDataModel> {
        val cacheAPi =
                getCmsContentModelFromCache(
                        moduleId,
                        moduleDataKey,
                        "/result",
                        ECCmsGridContent::class.java)
        val cmsGridContentApi =
                getCmsContentModelFromApi(
                        moduleId,
                        moduleDataKey,
                        "/result",
                        ECCmsGridContent::class.java,
                        null,
                        CmsGridContentFilter)

        // concat subscribes to the API source only after the cache source completes, and
        // firstOrError stops after the first item. A cache hit therefore sends no request, and the
        // cached body is used until it is replaced.
        return Observable.concat(cacheAPi, cmsGridContentApi)
                .cast(ECDataModel::class.java)
                .firstOrError()
    }

    /**
     * The predicate always returns true, so every body that parses is cached. The same is done in
     * getCmsRegContent.
     */
    private fun getCmsPromotionMainContent(
            moduleId: String, moduleDataKey: String): Single<ECDataModel> {
        val fieldsPath = getCmsFieldsNodePath("g_sign1")
        val cachedContent = getCmsContentModelFromCache(
                moduleId, moduleDataKey, fieldsPath, ECCmsPromotionMainContent::class.java)
        val freshContent = getCmsContentModelFromApi(
                moduleId, moduleDataKey, fieldsPath, ECCmsPromotionMainContent::class.java, null,
                Predicate<ECCmsPromotionMainContent> { true })

        return Observable.concat(cachedContent, freshContent)
                .cast(ECDataModel::class.java)
                .firstOrError()
    }

    /**
     * Two-argument form: uses service "auctionapp". The three-argument form then adds property
     * "auction2".
     */
    private fun getCmsQueryParams(moduleId: String,
                                  cmsDataKey: String): Map<String, String> {
        return getCmsQueryParams(moduleId, "auctionapp", cmsDataKey)
    }

    private fun getCmsRegContent(
            moduleId: String, moduleDataKey: String): Single<ECDataModel> {
        val fieldsPath = getCmsFieldsNodePath("g_sign1")
        val cachedContent = getCmsContentModelFromCache(
                moduleId, moduleDataKey, fieldsPath, ECCmsRegContent::class.java)
        val freshContent = getCmsContentModelFromApi(
                moduleId, moduleDataKey, fieldsPath, ECCmsRegContent::class.java, null,
                Predicate<ECCmsRegContent> { true })

        return Observable.concat(cachedContent, freshContent)
                .cast(ECDataModel::class.java)
                .firstOrError()
    }

    /**
     * Unlike getCmsContentModelFromApi, this uses service "myauction" and caches every body that
     * parses, with no validity check.
     */
    private fun getCmsSearchConfigFromApi(moduleId: String, moduleDataKey: String, payloadPath: String):
            Observable<CmsSearchConfig> {

        return RestApiRequestFactory
                .createGetRequestSingle("get_cms_content",
                        getCmsQueryParams(moduleId, "myauction", moduleDataKey))
                .toObservable()
                .flatMap(Function<String, Observable<CmsSearchConfig>> { contentString ->
                    convertToModel(contentString, payloadPath, CmsSearchConfig::class.java)
                }, BiFunction<String, CmsSearchConfig, Pair<String, CmsSearchConfig>> { contentString, config ->
                    Pair(contentString, config)
                })
                .doOnNext { bodyModelPair ->
                    cacheCmsContent(moduleId, moduleDataKey, bodyModelPair.first)
                }
                .map { bodyModelPair -> bodyModelPair.second }
    }

    private fun getEcSearchService(): EcSearchService {
        return mockEcSearchService ?: searchService.value
    }

    /**
     * An absent or empty stored ecid gives an empty Maybe, so Maybe.concat in getEcidObservable
     * moves on to getEcidFromApi.
     */
    private fun getEcidFromCache(): Maybe<String> {
        val ecid = PreferenceUtils.getAccountEcid()?.ecid
        return if (ecid == null || ecid.isEmpty())
            Maybe.empty() else Maybe.just(ecid)
    }

    private fun getGraphQLService(): GraphQLService {
        return mockGraphQLService ?: graphQLService.value
    }

    @Deprecated("call ApiClient directly", ReplaceWith("ApiClient"))
    @JvmStatic
    fun getInstance(): ApiClient {
        return ApiClient
    }

    private fun getMAPIService(): MAPIService {
        return mockMapiService ?: mapiService.value
    }

    private fun getPrismService(): PrismService {
        return mockPrismService ?: prismService.value
    }

    private fun getPublicAPIService(): PublicAPIService {
        return mockPublicAPIService ?: publicAPIService.value
    }

    private fun getStarSellersFromApi(
            withDetail: Boolean,
            @IntRange(from = 0, to = 10) detailCount: Int,
            @IntRange(from = 0, to = 5) listingCount: Int
    ): Single<ECDesignSellers> {

        val postBody = GraphQLPostBody(
                mapOf(
                        "withDetail" to withDetail,
                        "detailCount" to detailCount.toString(),
                        "listingCount" to listingCount.toString()
                )
        )

        return getGraphQLService()
                .getCmsDesign(postBody)
                .map { response ->
                    // A response without data fails the Single.
                    val designSellers = response.dataWrapper?.data ?: throw ApiRequestException()
                    // The response is cached before the Single succeeds, so
                    // getStarSellersFromCache answers the next call.
                    cacheCmsDesignContent(designSellers)
                    designSellers
                }
                .doOnError { it.printStackTrace() }
                .doAfterSuccess { designSellers ->
                    StringUtils.logToLogcat(designSellers)
                }
    }

    /**
     * Reads the cache at call time. An empty entry, or JSON that does not parse, gives an empty
     * Maybe and leads getStarSellers to ask the API.
     */
    private fun getStarSellersFromCache(): Maybe<ECDesignSellers> {
        val cacheString = CacheUtils.getCache(CacheUtils.CacheConfig.DesignSellers)
        if (cacheString.isNullOrEmpty()) return Maybe.empty()
        return StringUtils.fromJson(cacheString, ECDesignSellers::class.java)
                ?.let { Maybe.just(it) }
                ?: Maybe.empty()
    }


    private fun getUtherService(): UtherService =
        mockUtherService ?: utherService.value

    /**
     * True only for status codes 200 to 299: 204 passes, while 199 and 300 do not.
     */
    internal fun isHttpRequestSuccess(response: ECApiResponse): Boolean =
        response.statusCode >= 200 && response.statusCode < 300

    // Writes the message to the debug log in chunks of 1000 characters
    private fun logLongDebugMsg(tag: String, message: String) {
        // For example, a 2500-character message gives lastChunk 2, and the loop logs the ranges
        // [0,1000), [1000,2000) and [2000,2500).
        val lastChunk = message.length / 1000
        for (chunk in 0..lastChunk) {
            // coerceAtMost keeps the end index at or below the message length, so the last chunk
            // can be shorter than 1000 characters.
            Log.d(tag, message.substring(chunk * 1000, ((chunk + 1) * 1000).coerceAtMost(message.length)))
        }
    }

    @Throws(JsonProcessingException::class)
    internal fun serializeToJsonString(obj: Any?): String {
        // A new Jackson ObjectMapper is made for each call. Failures surface as the
        // JsonProcessingException declared on this method, and the whole JSON is logged in chunks
        // before it is returned.
        val json = ObjectMapper().writer().writeValueAsString(obj)
        logLongDebugMsg("ApiClient", json)
        return json
    }

    /**
     * The wssid that the last get_wssid answer gave, null before it.
     */
    fun getWssid(): String? = wssid

    internal fun setClientWssid(wssid: String?) {
        // Also stored here so that getECYQLClient can copy it onto the YQL client later. Calling
        // getECYQLClient here creates that client first if it does not exist yet.
        ApiClient.wssid = wssid
        getECYQLClient().setWssid(wssid)
    }

    private fun setupYQLConfig() {
        // Opens the raw yqlconfig resource and sets up the YQLConfig singleton for the current API
        // environment's symbol. getECYQLClient calls this only while it builds the client, before
        // the client is stored.
        val stream: InputStream = ECSuperEnvironment.getContext().resources.openRawResource(
            R.raw.yqlconfig
        )
        val symbol = AucEnvironment.apiEnv.symbol
        YQLConfig.getInstance().setup(stream, symbol)
    }

    @Throws(IOException::class)
    suspend fun followBooth(ecid: String, follow: Boolean): Boolean {
        // The follow and unfollow calls both go through the default Capybara service, which is the
        // one created with the default withCookie argument.
        val response = if (follow) {
            getCapybaraService().followBooth(ecid)
        } else {
            getCapybaraService().unfollowBooth(ecid)
        }
        // Only HTTP 204 counts as success, so this method returns true or throws and never returns
        // false. getException reads the error body to build the exception.
        if (response.code() != 204) {
            throw response.getException()
        }
        return true
    }

    fun deleteListingQuestionDetail(listingId: String, questionId: String): Single<ECPostResponseBase> {
        // The listing and question ids are passed as the $LISTING_ID$ and $QUESTION_ID$
        // parameters, along with property "auction2".
        val urlParamsMap = mapOf(
            "property" to "auction2",
            "\$LISTING_ID\$" to listingId,
            "\$QUESTION_ID\$" to questionId
        )
        return RestApiRequestFactory.createDeleteRequestSingle(
            "delete_listing_qa_question",
            urlParamsMap,
            null,
            ECPostResponseBase::class.java
        )
    }

    fun cancelOrder(orderId: String, cancelRemark: String, customCancelRemark: String?): Completable {
        // The order id is sent as the $ORDER_ID$ parameter; the body goes to cancel_order as a
        // PUT.
        val urlParamsMap = mapOf(
            "property" to "auction2",
            "\$ORDER_ID\$" to orderId
        )
        val postEntity = JSONObject()
        try {
            // The body has the form {"orderMaster": {"status": "cancel", "cancelRemark": ...}}.
            postEntity.put(
                "orderMaster",
                JSONObject()
                    .put("status", "cancel")
                    .put("cancelRemark", cancelRemark)
                    .also {
                        if (cancelRemark.isNotEmpty()) {
                            it.put("customCancelRemark", customCancelRemark)
                        }
                    }
            )
        } catch (ex: JSONException) {
            val error = ApiRequestException()
                .setType(ApiRequestException.PRE_PROCESS_ERROR)
                .setDescription("Undefined [orderMaster]")
            return Completable.error(error)
        }
        // ignoreElement keeps only completion or failure, so the response body is dropped.
        return RestApiRequestFactory.createPutRequestSingle("cancel_order", urlParamsMap, postEntity.toString())
            .ignoreElement()
    }

    fun cancelListingBid(listingId: String, buyerId: String): Single<ECPostResponseBase> {
        // Goes to the same change_listing_status operation as changeListingStatus, but adds the
        // buyerId that the bid being cancelled belongs to.
        val jsonStr = StringUtils.toJson(
            mapOf(
                "op" to "cancelBid",
                "buyerId" to buyerId
            )
        )
        return RestApiRequestFactory.createPostRequestSingle(
            "change_listing_status",
            Collections.singletonMap("\$LISTING_ID\$", listingId),
            jsonStr,
            ECPostResponseBase::class.java
        )
    }

    /**
     * Deletes the whole "auction" browsing history; only completion or failure reaches the caller.
     */
    fun deletePrismBrowsingHistory(): Completable =
        getPrismService()
            .deleteBrowsingHistory("auction")
            .ignoreElement()

    fun deletePrismBrowsingHistoryListing(listingId: String): Completable {
        // An empty id fails with PRE_PROCESS_ERROR before any request is sent.
        if (listingId.isEmpty()) {
            return Completable.error(ApiRequestException().setType(ApiRequestException.PRE_PROCESS_ERROR))
        }
        return getPrismService()
            .deleteBrowsingHistory(listingId, "auction")
            .ignoreElement()
    }

    fun blockListingsFromSeller(sellerId: String): Single<Boolean> {
        // Fails the Single before any request when the id is empty.
        if (sellerId.isEmpty()) {
            return Single.error(IllegalArgumentException("argument \"sellerId\" can not be null or empty"))
        }
        return getPrismService()
            .postBlockList(
                PrismBlockListingBody(
                    id = sellerId,
                    property = "auction",
                    type = "seller",
                    categoryLevel = 0
                )
            )
            .map { it.isSuccessful }
    }

    /**
     * The body is whatever ECLiveRoom.toString() returns; updateLiveRoom sends the same string
     * form.
     */
    fun createLiveRoom(liveRoom: ECLiveRoom): Single<ECLiveRoom> =
        RestApiRequestFactory
            .createPostRequestSingle("live_rooms", null, liveRoom.toString(), ECLiveRoom::class.java)

    /** The request blocks, so it runs on the io scheduler. */
    fun createLiveHost(liveHost: ECLiveHost): Single<ECLiveHost> =
        Single.create(CreateLiveHostSubscriber<ECLiveHost>(liveHost)).subscribeOn(Schedulers.io())

    /**
     * The subscriber does its work on the io scheduler.
     */
    fun addLiveRoomListing(roomId: String, listingId: String): Single<ECLiveListing> =
        Single.create(AddLiveRoomListingSubscriber<ECLiveListing>(roomId, listingId)).subscribeOn(Schedulers.io())

    fun forceAddToCart(listingId: String, streamingListingUUID: String?, streamingRoomId: String?): Single<ECPostResponseBase> {
        val postEntity = JSONObject()
        try {
            postEntity.put("listingId", listingId)
            // syncWonBid is always 1 here, while addDirectBuyListingToCart never sends it. The
            // streaming fields are added only when they are non-null and non-empty.
            postEntity.put("syncWonBid", 1)
            if (streamingListingUUID?.isNotEmpty() == true) {
                postEntity.put("streamingListingUuid", streamingListingUUID)
            }
            if (streamingRoomId?.isNotEmpty() == true) {
                postEntity.put("streamingRoomId", streamingRoomId)
            }
        } catch (ex: JSONException) {
            return Single.error(ex)
        }

        return RestApiRequestFactory
            .createPostRequestSingle("add_to_cart", null, postEntity.toString(), ECPostResponseBase::class.java)
            .onErrorResumeNext { throwable: Throwable ->
                Single.error<ECPostResponseBase>(throwable)
            }
    }

    fun addDirectBuyListingToCart(
        listingId: String,
        productId: String,
        modelId: String,
        quantity: Int,
        streamingListingUuid: String?,
        streamingRoomId: String?
    ): Single<ECPostResponseBase> {
        val postEntity = JSONObject()
        try {
            postEntity.put("listingId", listingId)
            postEntity.put("productId", productId)
            postEntity.put("modelId", modelId)
            // quantity is sent as a JSON number, while postBid sends its numbers as strings.
            postEntity.put("quantity", quantity)
            if (streamingListingUuid?.isNotEmpty() == true) {
                postEntity.put("streamingListingUuid", streamingListingUuid)
            }
            if (streamingRoomId?.isNotEmpty() == true) {
                postEntity.put("streamingRoomId", streamingRoomId)
            }
        } catch (ex: JSONException) {
            return Single.error(ex)
        }

        return RestApiRequestFactory
            .createPostRequestSingle("add_to_cart", null, postEntity.toString(), ECPostResponseBase::class.java)
    }

    /**
     * The seller id is passed as the $USER_ID$ parameter of remove_favorite_seller. As in
     * followSeller, only the exact message "success" gives true.
     */
    private fun unfollowSeller(sellerId: String): Single<Boolean> =
        RestApiRequestFactory
            .createDeleteRequestSingle(
                "remove_favorite_seller",
                mapOf(
                    "\$USER_ID\$" to sellerId
                ),
                null,
                ECPostResponseBase::class.java
            )
            .map { response -> "success" == response.message }

    fun checkRaffle(promotionId: String): Single<RaffleResponse> {
        val postEntity = JSONObject()
        try {
            // Sends {"promotionId": ...} to the "raffles" operation with no path parameters.
            postEntity.put("promotionId", promotionId)
        } catch (ex: JSONException) {
            Log.e("ApiClient", "registerRaffle failed: reason = [$ex]")
            val error = ApiRequestException().apply {
                setType(ApiRequestException.PRE_PROCESS_ERROR)
                setDescription("set value of field \"promotionId\" failed.")
            }
            // A body that cannot be built fails with PRE_PROCESS_ERROR, and no request is sent.
            return Single.error(error)
        }

        return RestApiRequestFactory
            .createPostRequestSingle(
                operationName = "raffles",
                pathParams = null,
                postEntity = postEntity.toString(),
                clazz = RaffleResponse::class.java
            )
    }

    fun addListingQuestion(listingId: String, question: ListingQuestion): Single<ECPostResponseBase> {
        val urlParamMap = mapOf(
            "property" to "auction2",
            "\$LISTING_ID\$" to listingId
        )
        // The question model is serialized with StringUtils.toJson and sent to
        // add_listing_qa_question with property "auction2".
        return RestApiRequestFactory.createPostRequestSingle(
            operationName = "add_listing_qa_question",
            pathParams = urlParamMap,
            postEntity = StringUtils.toJson(question),
            clazz = ECPostResponseBase::class.java
        )
    }

    fun changeListingOffShelf(listingId: String): Single<ECPostResponseBase> =
        changeListingStatus(listingId, "close")

    fun changeListingOnShelf(listingId: String): Single<ECPostResponseBase> =
        changeListingStatus(listingId, "shelve")

    fun closeEscrowOrder(orderId: String): Single<Escrow> =
        when {
            // An empty id fails before the public API is called; any other id goes straight to
            // closeEscrowOrder.
            orderId.isEmpty() -> Single.error(IllegalArgumentException("orderId can't be empty"))
            else -> getPublicAPIService().closeEscrowOrder(orderId)
        }

    fun deleteListing(listingId: String): Single<ECPostResponseBase> =
        RestApiRequestFactory
            .createDeleteRequestSingle(
                operationName = "delete_listing",
                mapOf("\$LISTING_ID\$" to listingId),
                null,
                ECPostResponseBase::class.java
            )
            .subscribeOn(Schedulers.io())

    /**
     * Asks get_sub_categories with catId set to the parent category's id.
     */
    private fun getSubCategoriesFromApi(category: ECCategory): Single<ECCategories> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_sub_categories",
            mapOf("catId" to category.id),
            ECCategories::class.java
        )

    private fun getTopLevelCategories(category: ECCategory): Maybe<ECCategories> =
        when (category.level) {
            -1 -> Maybe.just(CategoryData.topCategories)
            else -> Maybe.empty()
        }


    /**
     * Issue get_wssid to get wssid
     */
    val accountWssid: Single<String>
        get() = RestApiRequestFactory.createGetRequestSingle("get_wssid", null, ECAccountWssid::class.java)
                .retry(1)
                .map { requireNotNull(it.wssid) }
                .doOnSuccess { setClientWssid(it) }

    val accountWithdraw: Single<ECWithdraw>
        get() = RestApiRequestFactory.createGetRequestSingle<ECWithdraw>("myaccountwithdraw", null, ECWithdraw::class.java)

    fun getAdvertisements(categoryId: String): Single<ECAdvertisements> {
        val params = mapOf(
                "categoryId" to categoryId,
                "type" to "mip")
        // type is always "mip"; only the category id varies.
        return RestApiRequestFactory.createGetRequestSingle("get_advertisement", params, ECAdvertisements::class.java)
    }

    fun getAllStoreSetting(categoryId: String?): Single<ECAllStoreSetting> {
        val params = mutableMapOf<String, String>()
        // A null category id leaves the map empty, so no categoryId parameter is sent. The
        // response is read from the node "sellerPaymentShippingSetting".
        if (categoryId != null) {
            params["categoryId"] = categoryId
        }
        return RestApiRequestFactory.createGetRequestSingle(
                "get_all_store_setting",
                params,
                ECAllStoreSetting::class.java,
                "sellerPaymentShippingSetting")
    }

    fun getBiddedListings(
            type: ECConstants.BidListingType,
            offset: Int,
            limit: Int
    ): Single<ECBiddedListings> {
        // type.value comes from the BidListingType enum; offset and limit are sent as decimal
        // strings.
        val params = mapOf(
                "type" to type.value,
                "offset" to offset.toString(),
                "limit" to limit.toString()
        )
        return RestApiRequestFactory.createGetRequestSingle("get_bidded_listings", params, ECBiddedListings::class.java)
    }

    /**
     * Uses the Capybara service created with withCookie = false. getBoothInfo, getBoothRatingInfo,
     * getSellerSubscriptionInfo and the suspend getUserInfo use the same service.
     */
    suspend fun getBoothAboutMe(ecid: String) = getCapybaraService(false).getBoothAboutMe(ecid)

    /**
     * Get information for storefront
     */
    suspend fun getBoothInfo(ecid: String) = getCapybaraService(false).getBoothInfo(ecid)

    /**
     * Get the search result of storefront based on search params
     */
    fun getBoothListings(sellerId: String, categoryId: String?, categoryLevel: Int, offset: Int, count: Int): Single<MNCSearchResult> {
        // Delegates with an empty map, so only the default offset and hits criteria apply.
        return getBoothListingsWithCustomFields(mapOf(), sellerId, categoryId, categoryLevel, offset, count)
    }

    /**
     * Get the search result of storefront based on search params and custom params
     */
    fun getBoothListingsWithCustomFields(customFields: Map<String, String>, sellerId: String, categoryId: String?, categoryLevel: Int, offset: Int, count: Int): Single<MNCSearchResult> {
        // Builds a search condition for one seller and category. It starts from the default filter
        // set and adds the MNCUiFilterSet.BUIDL_EXCLUDE_NO_AD filter.
        val data = SearchConditionDataHelper.newInstance()
                .apply {
                    seller = MNCSeller.buildSeller {
                        id = sellerId
                    }
                    category = MNCCategory.buildCategory {
                        id = categoryId
                        level = categoryLevel
                    }
                    applyDefaultFilterSet()
                    filterSet.updateFilter(MNCUiFilter.buildUiFilter {
                        id = MNCUiFilterSet.BUIDL_EXCLUDE_NO_AD
                    })
                    // The custom fields are added last with the map plus operator, so their values
                    // win. For example, customFields {"hits": "5"} with count 10 sends hits "5".
                    extraCriteria = MNCExtraCriteria().withDefaults(
                            mapOf(
                            "offset" to offset.toString(),
                            "hits" to count.toString()
                    ) + customFields
                    )
                }
        // Unlike many Single.create calls in this object, this one has no subscribeOn, so the
        // subscriber starts on whichever thread subscribes.
        return Single.create(BoothListingsSubscriber<MNCSearchResult>(data))
    }

    suspend fun getBoothRatingInfo(ecid: String): RatingInfo = getCapybaraService(false).getRatingInfo(ecid)

    /**
     * Get the selling chart products of the storefront
     */
    fun getBoothSellingChartsProducts(sellerId: String): Single<MNCSearchResult> {
        // The storefront's top ten by relevance: category "0" at level 0, offset 0 and count 10,
        // plus the sort and rw_vespa fields.
        return getBoothListingsWithCustomFields(mutableMapOf<String, String>()
                .apply {
                    put("sort", "rel")
                    put("rw_vespa", "MLRAUCPOPV2")
                }, sellerId, "0", 0, 0, 10)
    }

    @Throws(IOException::class)
    suspend fun getBoothSubscriptionStatus(ecid: String): BoothSubscriptionStatus? {
        // Only HTTP 200 is parsed, from the body's toString(); any other code throws an exception
        // built from the error body. The result may be null, because fromJson returns a nullable
        // model.
        val response = getCapybaraService().getBoothSubscriptionStatus(ecid)
        if (response.code() == 200) {
            return StringUtils.fromJson(response.body()?.toString(), BoothSubscriptionStatus::class.java)
        } else {
            throw response.getException()
        }
    }

    fun getBroadcastSubscribeState(): Single<BroadcastSubscribeState> {
        // blockingGet runs now, when the method is called, and blocks the calling thread until the
        // ecid Single emits, before the request Single is even returned.
        val params = mapOf(
                "\$ECID\$" to ECAccountManager.getInstance().ecidSingle.blockingGet()
        )
        // The power-pack feature flag selects the v2 operation name; both names map their response
        // to the broadcast field.
        val itemId = if (FeatureControlUtils.isEnablePowerPack()) "im_subscribe_state_v2" else "im_subscribe_state"
        return RestApiRequestFactory.createGetRequestSingle(itemId, params, BroadcastSubscribe::class.java)
                .map(BroadcastSubscribe::broadcast)
    }

    fun getBuyeeList(): Single<BuyeeList> {
        // No query parameters; getBuyeeListByCatId adds the category through the $CAT_ID$
        // parameter.
        return RestApiRequestFactory.createGetRequestSingle("buyee", BuyeeList::class.java)
    }

    fun getBuyeeListByCatId(catId: String): Single<BuyeeList> {
        return RestApiRequestFactory.createGetRequestSingle(
                "buyee_cat_id",
                mapOf("\$CAT_ID\$" to catId),
                BuyeeList::class.java)
    }

    fun getCannedRatingMessages(ecid: String): Single<ECRatingMessages> {
        // The user's ecid is passed as the $USER_ID$ parameter.
        return RestApiRequestFactory.createGetRequestSingle(
                "get_rating_messages",
                mapOf("\$USER_ID\$" to ecid),
                ECRatingMessages::class.java)
    }

    fun getCarriers(): Single<ECCarriers> {
        return RestApiRequestFactory.createGetRequestSingle("get_carriers", null, ECCarriers::class.java)
    }

    /**
     * Queries the cart list
     */
    suspend fun getCartList(): CartList = getCapybaraService().getCartList()

    fun getCategory(categoryId: String): Maybe<ECCategory> {
        val param = mapOf("catId" to categoryId)
        // The category is read from the node "/category". onErrorComplete turns any failure into
        // an empty Maybe, so callers cannot tell a failed request from a missing category.
        return RestApiRequestFactory.createGetRequestSingle("get_category", param, ECCategory::class.java, "/category")
                .toMaybe()
                .onErrorComplete()
    }

    fun getCategoryPath(categoryId: String): Maybe<ECCategories> {
        val param = mapOf("catId" to categoryId)
        // Like getCategory, failures become empty completion.
        return RestApiRequestFactory.createGetRequestSingle("get_category_path", param, ECCategories::class.java)
                .toMaybe()
                .onErrorComplete()
    }

    fun getCategoryWithPath(categoryId: String): Single<ECCategory> {
        // toSingle fails an empty Maybe with NoSuchElementException. Any error that getCategory or
        // getCategoryPath turned into an empty result therefore comes back here as that exception.
        // The two results are joined by CategoryWithTree.
        return Single.zip(
                getCategory(categoryId).toSingle(),
                getCategoryPath(categoryId).toSingle(),
                CategoryWithTree
        ).subscribeOn(Schedulers.io())
    }

    /**
     * Returns chat messages.
     */
    fun getChatMessage(
            chatId: String?,
            channelType: TDSChannelType?,
            msgId: String?,
            msgType: TDSMessageType?,
            content: String?,
            createdTsBegin: String?,
            createdTsEnd: String?,
            isAscending: Boolean,
            senderId: String?,
            @IntRange(from = 0) offset: Int,
            @IntRange(from = 1) limit: Int
    ): Single<TDSMessages> = Single.create(
        ChatMessageSubscriber(
                chatId, channelType, msgId, msgType,
                content, createdTsBegin, createdTsEnd,
                isAscending, senderId, offset, limit
        )
    )

    /**
     * Returns the suggestion canned messages
     */
    fun getChatMessageShortcut(): Single<List<String>> =
            RestApiRequestFactory.createGetRequestSingle("get_cms_content",
                    getCmsQueryParams("app_auc_IMshortcut", "d1"),
                    ECCmsCannedMessages::class.java,
                    getCmsFieldsNodePath("g_list1")).map(ECCmsCannedMessages::suggestionWords)

    /**
     * The `!!` turns a body that does not parse into a NullPointerException inside map, which
     * fails the Single. Every failure is reported to SplunkTracker under the "app_AnyDoor" module
     * name.
     */
    fun getCmsAnyDoorConfig(): Single<CmsAnyDoorConfig> = RestApiRequestFactory
            .createGetRequestSingle("get_cms_content", getCmsQueryParams("app_AnyDoor", "d1"))
            .map { StringUtils.fromJson(it.toString(), CmsAnyDoorConfig::class.java)!! }
            .doOnError { throwable -> SplunkTracker.logCMSError(throwable, "app_AnyDoor") }

    /**
     * Get decorator of bidding module from CMS.
     *
     * @return config
     */
    fun getCmsBiddingModuleConfig(): Single<CmsEditorPickedBiddingProductsConfig> =
            RestApiRequestFactory.createGetRequestSingle("get_cms_content", getCmsQueryParams("app_bidding", "d1"))
                    .map {
                        // The `!!` fails the Single with a NullPointerException when the body does
                        // not parse.
                        StringUtils.fromJson(
                                it.toString(),
                                CmsEditorPickedBiddingProductsConfig::class.java
                        )!!
                    }

    /**
     * Get chat guidance from CMS server.
     *
     * @return chat guidance
     */
    fun getCmsChatGuidance(): Single<ECCmsChatGuidance> {
        // The model is read from the g_list1 fields node, and errors are logged before being
        // passed on.
        return RestApiRequestFactory.createGetRequestSingle(
                "get_cms_content",
                getCmsQueryParams("app_auc_IMguidance", "d1"),
                ECCmsChatGuidance::class.java,
                getCmsFieldsNodePath("g_list1")
        ).doOnError { throwable -> Log.e("ApiClient", "getCmsChatGuidance error: $throwable") }
    }

    /**
     * Get coupon configurations.
     *
     * @return config
     */
    fun getCmsCouponConfig(): Single<CmsCouponConfig> =
            getCmsQueryParams("auction_fp_coupon_module", "myauction", "d1").let { params ->
                Observable.concat(
                        getCmsContentModelFromCache(
                                CmsCouponConfig::class.java,
                                "auction_fp_coupon_module",
                                "d1",
                                "/",
                                CmsCouponConfig.deserializer),
                        getCmsContentModelFromApi(
                                CmsCouponConfig::class.java,
                                "auction_fp_coupon_module",
                                "d1",
                                "/",
                                params,
                                CmsCouponConfig.deserializer,
                                cmsCouponConfigValidity)
                ).firstOrError()
            }


    /**
     * CMS module ids. Each one is also the first part of that module's cache key, for example
     * "d_app_cover_d1".
     */
    private val cmsCoverPageProperty = "d_app_cover"

    private val cmsFlashSalesPromoHourlyProperty = "auc_promo_hourly"

    private val cmsFreeAdBannerProperty = "auction_app_freead_banner"

    private val cmsLandingPopupProperty = "app_auc_landing_popup"

    private val cmsPromoteIconProperty = "app_auc_promote_icon"

    private val cmsSearchConfigProperty = "auction_searchfilter"

    private val cmsSellerEventProperty = "app_my_sellerevent"

    private val cmsSocialServiceDialogConfigProperty = "auction_social_service_dialog"


    /**
     * Gets CMS cover page model.
     */
    fun getCmsCoverPage(): Single<CmsCoverPage> {
        // The cover page uses the named-argument cache overload and the Predicate-based API
        // overload. A fresh body is cached only when CmsCoverPage::isValidForCache accepts it, and
        // a rejected body fails the Single.
        val cmsModelFromCache = getCmsContentModelFromCache(
            dataKey = "d1",
            moduleId = cmsCoverPageProperty,
            nodePath = "/result",
            tClass = CmsCoverPage::class.java
        )

        val cmsModelFromApi = getCmsContentModelFromApi(
            cmsCoverPageProperty, "d1",
            "/result", CmsCoverPage::class.java, null, CmsCoverPage::isValidForCache
        )

        // A cache hit means the API is never subscribed; with no cache entry, the API result or
        // its error decides the Single.
        return Observable.concat(cmsModelFromCache, cmsModelFromApi).firstOrError()
    }

    /**
     * Gets the discovery stream banner.
     * @return Single<ECCmsDiscoveryStreamBanner>
     */
    fun getCmsDiscoveryStreamBanner(): Single<ECCmsDiscoveryStreamBanner> {

        val module_id = "app_auc_adv_1"
        val dataKey = "d1"
        val nodePath = "/result"
        // Only a body that passes DiscoveryStreamBannerFilter is cached, and API errors are logged
        // before the Single fails.
        val cache = getCmsContentModelFromCache(ECCmsDiscoveryStreamBanner::class.java, module_id, dataKey, nodePath)
        val api = getCmsContentModelFromApi(
            module_id,
            dataKey,
            nodePath,
            ECCmsDiscoveryStreamBanner::class.java,
            null,
            { banner: ECCmsDiscoveryStreamBanner -> DiscoveryStreamBannerFilter.test(banner) }
        ).doOnError { throwable -> Log.e("ApiClient", "getCmsDiscoveryStreamBanner error: $throwable") }
        return Observable.concat(cache, api).firstOrError()
    }

    /**
     * Gets CMS flash sales config.
     */
    fun getCmsFlashSalesConfig(cmsDataKey: String): Single<CmsFlashSalesConfig> {
        // Not cached. The data key comes from the caller, and a body that does not parse fails
        // with ApiRequestException.
        return RestApiRequestFactory.createGetRequestSingle(
            action = "get_cms_content",
            queryParams = getCmsQueryParams(cmsFlashSalesPromoHourlyProperty, cmsDataKey)
        ).map { response ->
            StringUtils.fromJson(response.toString(), CmsFlashSalesConfig::class.java) ?: throw ApiRequestException()
        }
            .doOnError { throwable -> Log.e("ApiClient", "getCmsFlashSalesConfig error: $throwable") }
    }

    /**
     * Gets CMS free ad banner config.
     */
    fun getCmsFreeAdBannerConfig(): Single<CmsFreeAdBannerConfig> {
        // Parsed directly from the g_free_ad_banner fields node, with no cache step.
        return RestApiRequestFactory.createGetRequestSingle(
            action = "get_cms_content",
            queryParams = getCmsQueryParams(cmsFreeAdBannerProperty, "d1"),
            tClass = CmsFreeAdBannerConfig::class.java,
            nodePath = getCmsFieldsNodePath("g_free_ad_banner")
        )
    }

    /**
     * Gets CMS landing popup model.
     */
    fun getCmsLandingPopup(): Single<CmsLandingPopup> {
        // Same cache-then-API order as getCmsCoverPage; only bodies that isValidForCache accepts
        // are written.
        val cmsModelFromCache = getCmsContentModelFromCache(
            dataKey = "d1",
            moduleId = cmsLandingPopupProperty,
            nodePath = "/result",
            tClass = CmsLandingPopup::class.java
        )
        val cmsModelFromApi = getCmsContentModelFromApi(
            cmsLandingPopupProperty,
            "d1",
            "/result",
            CmsLandingPopup::class.java,
            null,
            CmsLandingPopup::isValidForCache
        )
        return Observable.concat(cmsModelFromCache, cmsModelFromApi).firstOrError()
    }

    /**
     * Gets CMS promote icon model.
     */
    fun getCmsPromoteIcon(): Single<CmsPromoteIcon> {
        // Same cache-then-API order as getCmsCoverPage; only bodies that isValidForCache accepts
        // are written.
        val cmsModelFromCache = getCmsContentModelFromCache(
            dataKey = "d1",
            moduleId = cmsPromoteIconProperty,
            nodePath = "/result",
            tClass = CmsPromoteIcon::class.java
        )
        val cmsModelFromApi = getCmsContentModelFromApi(
            cmsPromoteIconProperty,
            "d1",
            "/result",
            CmsPromoteIcon::class.java,
            null,
            CmsPromoteIcon::isValidForCache
        )
        return Observable.concat(cmsModelFromCache, cmsModelFromApi).firstOrError()
    }

    /**
     * Gets CMS promotion content model.
     */
    fun getCmsPromotionContentModel(moduleId: String, dataKey: String): Single<ECDataModel> {
        // Dispatches by module id: the two web modules, the registration module, the grid module
        // and the main promotion module each have their own loader, and any other id fails with
        // IllegalArgumentException.
        return when (moduleId) {
            "app_auc_detail_mweb_1", "app_auc_detail_announce" -> getCmsWebContent(moduleId, dataKey)
            "app_auc_detail_reg_1" -> getCmsRegContent(moduleId, dataKey)
            "app_auc_detail_promo_1" -> getCmsGridContent(moduleId, dataKey)
            "app_auc_detail_promo_2" -> getCmsPromotionMainContent(moduleId, dataKey)
            else -> Single.error(IllegalArgumentException())
        }
    }

    /**
     * Gets CMS search config.
     */
    fun getCmsSearchConfig(): Single<CmsSearchConfig> {
        // nodePath "/" parses the whole body. The API side goes through getCmsSearchConfigFromApi,
        // so it uses service "myauction" and caches every body that parses.
        val moduleId = cmsSearchConfigProperty
        val dataKey = "d1"
        val nodePath = "/"
        val cmsModelFromCache = getCmsContentModelFromCache(
            tClass = CmsSearchConfig::class.java, moduleId = moduleId, dataKey = dataKey, nodePath = nodePath
        )
        val cmsModelFromApi = getCmsSearchConfigFromApi(moduleId = moduleId, moduleDataKey = dataKey, payloadPath = nodePath)
        return Observable.concat(cmsModelFromCache, cmsModelFromApi).firstOrError()
    }

    /**
     * Gets CMS seller events.
     */
    fun getCmsSellerEvent(): Single<CmsSellerEvent> {
        val moduleId = cmsSellerEventProperty
        val dataKey = "d1"
        val nodePath = "/"

        val cmsModelFromCache = getCmsContentModelFromCache(
            tClass = CmsSellerEvent::class.java, moduleId = moduleId, dataKey = dataKey, nodePath = nodePath
        )
        // CmsSellerEvent.deserializer parses the API body. The cache side gets no deserializer, so
        // cached text is read by convertToModel at "/" instead.
        val cmsModelFromApi = getCmsContentModelFromApi(
            moduleId, dataKey, nodePath, CmsSellerEvent::class.java, CmsSellerEvent.deserializer,
            CmsSellerEvent::isValidForCache
        )

        return Observable.concat(cmsModelFromCache, cmsModelFromApi).firstOrError()
    }

    /**
     * Get CMS social service dialog config.
     */
    fun getCmsSocialServiceDialogConfig(): Single<CmsSocialServiceDialogConfig> {

        // These explicit arguments match the defaults that getCmsContentModelFromApi would build
        // for this module and key: service "auctionapp" and property "auction2".
        val queryParams = getCmsQueryParams(cmsSocialServiceDialogConfigProperty, "d1")
        val nodePath = "/result/module_setting/sections"

        // A null custom deserializer means cached text is always read by convertToModel at
        // nodePath.
        val cmsModelFromCache = getCmsContentModelFromCache(
            CmsSocialServiceDialogConfig::class.java,
            cmsSocialServiceDialogConfigProperty,
            "d1",
            nodePath,
            null
        )
        val cmsModelFromApi = getCmsContentModelFromApi(
            CmsSocialServiceDialogConfig::class.java,
            cmsSocialServiceDialogConfigProperty,
            "d1",
            nodePath,
            queryParams,
            null,
            CmsSocialServiceDialogConfigFilter
        )
        return Observable.concat(cmsModelFromCache, cmsModelFromApi).firstOrError()
    }

    /**
     * Gets CMS web content model.
     */
    fun getCmsWebContent(moduleId: String, dataKey: String): Single<ECDataModel> {
        // Both sources read the g_sign1 fields node. CmsWebContentFilter decides whether a fresh
        // body may be cached.
        val nodePath = getCmsFieldsNodePath("g_sign1")

        val cmsModelFromCache = getCmsContentModelFromCache(
            moduleId = moduleId, dataKey = dataKey, nodePath = nodePath, tClass = ECCmsWebContent::class.java
        )
        val cmsModelFromApi = getCmsContentModelFromApi(
            moduleId, dataKey, nodePath, ECCmsWebContent::class.java,
            null, { webContent: ECCmsWebContent -> CmsWebContentFilter.test(webContent) }
        )
        return Observable.concat(cmsModelFromCache, cmsModelFromApi).cast(ECDataModel::class.java).firstOrError()
    }

    /**
     * Gets cupid campaigns.
     */
    fun getCupidCampaigns(
        ecid: String? = null,
        groupId: String? = null,
        type: CupidCampaignsType? = null,
        status: CupidCampaignsStatus? = null,
        price: Int? = null,
        customCategory: String? = null,
        includeAllStore: Boolean = false,
        isPublic: Boolean = true,
        @IntRange(from = 0) offset: Int = 0,
        @IntRange(from = 1, to = 100) limit: Int = 20
    ): Single<ECCupidCampaigns> {

        // "property" is always sent. The nullable filters below are added only when they are
        // non-null, and customCategory only when it is also non-empty.
        val queryParams = mutableMapOf(
            "property" to "auction2"
        )

        // Inside apply, `value` and `this` refer to the receiver, so this line writes type.value
        // and the next writes groupId itself.
        type?.apply { queryParams["type"] = value }

        groupId?.apply { queryParams["groupId"] = this }

        status?.apply { queryParams["status"] = value }

        ecid?.apply { queryParams["sellerEcid"] = this }

        price?.apply { queryParams["price"] = this.toString() }

        if (!customCategory.isNullOrEmpty()) {
            queryParams["customCategory"] = customCategory
        }
        // These fields are always sent. With every default left in place, the query is
        // property=auction2, includeAllStore=false, isPublic=true, sortBy=-redeemEndTs, offset=0
        // and limit=20.
        queryParams["includeAllStore"] = includeAllStore.toString()

        queryParams["isPublic"] = isPublic.toString()

        queryParams["sortBy"] = "-redeemEndTs"

        queryParams["offset"] = offset.toString()

        queryParams["limit"] = limit.toString()

        return RestApiRequestFactory.createGetRequestSingle(
            action = "cupid_campaigns", queryParams = queryParams, tClass = ECCupidCampaigns::class.java
        )
    }

    /**
     * Gets delivery banners.
     */
    fun getDeliveryBanners(): Single<ECDeliveryCmsBanner> {

        // The response is turned into a string and parsed in full; a body that does not parse
        // fails with ApiRequestException. Nothing is cached.
        return RestApiRequestFactory.createGetRequestSingle(
                action = "get_cms_content",
                queryParams = getCmsQueryParams("app_auc_post_banner", "d1")
        ).map { response -> response.toString() }
            .map { json -> StringUtils.fromJson(json, ECDeliveryCmsBanner::class.java) ?: throw ApiRequestException() }
    }

    /**
     * get ECCmsLiveBanner
     * @return Single<ECCmsLiveBanner>
     */
    fun getECCmsLiveBanner(): Single<ECCmsLiveBanner> {
        // Read from the g_list1 fields node; errors are logged and passed on.
        return RestApiRequestFactory.createGetRequestSingle(
            "get_cms_content",
            getCmsQueryParams("app_auc_live_banner", "d1"), ECCmsLiveBanner::class.java, getCmsFieldsNodePath("g_list1")
        ).doOnError { throwable -> Log.e("ApiClient", "getECCmsLiveBanner error: $throwable") }
    }

    /**
     * get live hall banners
     * @return Single<ArrayList<LiveHallBanner>>
     */
    fun getECCmsLiveHallBanners(): Single<ArrayList<LiveHallBanner>> {

        // Uses data key "d2". A body that does not parse becomes an empty list, not an error, so
        // callers cannot tell "no banners" from a bad body.
        return RestApiRequestFactory.createGetRequestSingle(
                "get_cms_content",
                getCmsQueryParams("app_auc_live_hall_banner", "d2")
        ).map { response ->
            StringUtils.fromJson(response.toString(), Array<LiveHallBanner>::class.java) ?: emptyArray()
        }.map { banners -> ArrayList(banners.asList()) }
                .doOnError { throwable -> Log.e("ApiClient", "getECCmsLiveHallBanners error: $throwable") }
    }

    /**
     * Get Question and Answer
     * @return Single<ECCmsQna>
     */
    fun getECCmsQna(): Single<ECCmsQna> {
        // A body that does not parse fails with ApiRequestException, which is logged before it is
        // passed on.
        return RestApiRequestFactory.createGetRequestSingle(
            "get_cms_content",
            getCmsQueryParams("app_auc_itemQnA", "d1")
        ).map { response ->
            StringUtils.fromJson(response.toString(), ECCmsQna::class.java) ?: throw ApiRequestException()
        }.doOnError { throwable -> Log.e("ApiClient", "getECCmsQna error: $throwable") }
    }

    /**
     * The yqlClient is shared between API requests. Its ycookies are set again on every call,
     * so newly logged-in ycookies are used for every request, not only the first one.
     */
    @Synchronized
    fun getECYQLClient(): ECYQLClient {
        // A test client, when set, is returned as it is, without cookies or a wssid being applied.
        mockYqlClient?.let { return it }

        // Created only on the first call. The three timeouts are each 10 × 1000 = 10000 ms, and
        // okhttp logging follows the feature flag.
        val client = yqlClient ?: ECYQLClient(
            ECSuperEnvironment.getContext(),
            10 * DateUtils.SECOND_IN_MILLIS.toInt(),  // connect timeout
            10 * DateUtils.SECOND_IN_MILLIS.toInt(),  // write timeout
            10 * DateUtils.SECOND_IN_MILLIS.toInt(),  // read timeout
            FeatureControlUtils.isEnableOkHttpLogging,
            true,
            buildApplicationInterceptors(), buildNetworkInterceptors()
        ).apply {
            // The trace data, user agent and YQL config are set once, when the client is created,
            // before it is stored for reuse.
            setTraceData(createTraceData().toString())

            setUserAgent(getCustomUserAgent())

            setupYQLConfig()

            // Stored inside apply, so every later call skips construction.
            yqlClient = this
        }

        // Cookies are copied from the account manager on every call, so a login or logout is
        // picked up by the next request.
        client.setYcookies(ECAccountManager.getInstance().cookies)
        // A null or empty wssid is not pushed here, so the client keeps the wssid it already had;
        // only setClientWssid can hand it null.
        if (!wssid.isNullOrEmpty()) {
            client.setWssid(wssid)
        }

        return client
    }
    @VisibleForTesting
    fun getEcidFromApi(): Single<String> {
        // Retries with FlowableExponentialBackoff(3, 200) before the error reaches the caller.
        return RestApiRequestFactory.createGetRequestSingle("get_account_ecid", null, ECAccountEcid::class.java)
            .retryWhen(FlowableExponentialBackoff(3, 200))
            // A response without an ecid fails the Single.
            .map { accountEcid -> requireNotNull(accountEcid.ecid) }
            // The ecid is stored in ECAccountManager before subscribers get it, so the cache
            // source can find it on a later call.
            .doOnSuccess { ecid -> ECAccountManager.getInstance().ecid = ecid }
    }

    /**
     * Provides an observable of user ECID.
     *
     * @return The user ECID.
     */
    fun getEcidObservable(): Observable<String> {
        // The login state is read when the method is called. A logged-out user gets emptyEcid,
        // which emits one empty string.
        return if (ECAccountManager.getInstance().isNotLogin) {
            emptyEcid
        } else {
            // The cached ecid wins. The API runs only when the cache Maybe completes empty, and
            // both run on the io scheduler.
            Maybe.concat(
                getEcidFromCache(),
                getEcidFromApi().toMaybe()
            ).subscribeOn(Schedulers.io())
                .firstOrError()
                .toObservable()
                .share()
        }
    }

    /**
     * Gets the editor picked bidding products.
     */
    fun getEditorPickedBiddingProducts(offset: Int): Single<List<MNCProduct>> {
        // The default filter set gets the biddable filter and the sort-by-bid-count filter. The
        // criteria ask for 20 hits at the given offset with enabled_ad 0, and the "refine" value
        // is merged into any existing one, not replacing it.
        val searchConditionData = MNCSearchConditionData().apply {
            applyDefaultFilterSet()

            filterSet.updateFilter(MNCUiFilter.buildUiFilter(EditorPickedBiddableFilter))

            filterSet.updateFilter(MNCUiFilter.buildUiFilter(EditorPickedSortBidCountDescFilter))

            val criteria = MNCExtraCriteria().apply {
                put("hits", 20.toString())
                put("offset", offset.toString())
                put("enabled_ad", 0.toString())
                put("searchChain", "auction")
                put("refine", "editor_flag", MNCSetOption.Merge)
            }

            extraCriteria = criteria
        }

        // MNCDefaultSrpDataSource reports through EditorPickedBiddingProductsListener, which
        // completes the emitter. No cancel hook is set, so disposing does not stop the load.
        return Single.create { emitter: SingleEmitter<List<MNCProduct>> ->
            MNCDefaultSrpDataSource().load(searchConditionData, EditorPickedBiddingProductsListener(emitter))
        }
    }

    /**
     * Gets the API error from the response.
     */
    @Throws(IOException::class)
    fun Response<*>.getError(): ECError? {
        // OkHttp lets a response body be read only once, so call this at most once per response;
        // getException calls it internally.
        return StringUtils.fromJson(errorBody()?.string(), ECError::class.java)
    }

    /**
     * Gets the exception from the response.
     */
    @Throws(IOException::class)
    fun Response<*>.getException(): Exception {
        // An error body that does not parse gives an exception with an empty error list.
        return ApiRequestException(listOfNotNull(getError()))
    }

    /**
     * Gets favorite live hosts.
     */
    fun getFavoriteLiveHosts(offset: Int): Single<ECLiveHosts> {
        // The subscriber runs on the io scheduler with the given offset.
        return Single.create(FavoriteLiveHostsSubscribe(offset)).subscribeOn(Schedulers.io())
    }


    /**
     * This provide interfaces to REST api backend service.
     *
     * Here are some instruction to define new apis:
     *  1. API Name Style:
     *     use underscore to separate words, and verb use letter lowercase
     */
    private const val LISTING_ID_PARAMETER = "\$LISTING_ID\$"

    // ==================================================================
    // API: Get favorite sellers id list
    // ==================================================================
    fun getFavoriteSellersIds(offset: Int, pageSize: Int): Single<ECFavoriteSellerIdList> {
        // The list is read from the node "favoriteSellerList"; offset and limit are sent as
        // strings.
        val queryParams = mapOf(
                "offset" to offset.toString(),
                "limit" to pageSize.toString()
        )
        return RestApiRequestFactory.createGetRequestSingle(
                "get_favorite_sellers_id",
                queryParams,
                ECFavoriteSellerIdList::class.java,
                "favoriteSellerList")
    }

    fun getFavoriteSellersIdCollection(): Single<ECFavoriteSellerIdList> {
        // Load favorite seller id collection in parallel
        val idList = ECFavoriteSellerIdList()
        val pageSize = 100
        // The first page, offset 0 and size 100, is requested on its own. Its ids go into idList
        // through FavoriteSellersIdCollector, and its data decides which further offsets are
        // loaded.
        return getFavoriteSellersIds(0, pageSize)
                .doOnSuccess(FavoriteSellersIdCollector(idList))
                .toFlowable()
                // The offsets of the pages after the first, which its total decides.
                .flatMapIterable(FavoriteSellerPageOffsets(pageSize))
                .parallel()
                .runOn(Schedulers.io())
                .flatMap(FavoriteSellersIdPageLoader(pageSize))
                .sequential()
                .reduce(idList, FavoriteSellerIdListMerger)
                .doOnSuccess { idList ->
                    Log.d("ApiClient", "getFavoriteSellersIdCollection: Get all favorite seller's id: ${idList.ecid?.size}")
                }
                .subscribeOn(Schedulers.io())
    }

    fun getFlashNews(): Single<CmsFlashNewsConfig> {
        // Parsed from the m1 grids node; errors are handed to FlashNewsErrorLogger and passed on.
        return RestApiRequestFactory.createGetRequestSingle(
                "get_cms_content",
                getCmsQueryParams("auction_lp_flashnews_module", "d1"),
                CmsFlashNewsConfig::class.java,
                "/result/module_setting/sections/m1/grids")
                .doOnError(FlashNewsErrorLogger)
    }

    // ==================================================================
    // API: Get followed items id list
    // ==================================================================
    fun getFollowedItemsId(offset: Int, pageSize: Int): Single<ECWatchIdList> {
        // The list is read from the node "watchlist".
        val queryParams = mapOf(
                "offset" to offset.toString(),
                "limit" to pageSize.toString()
        )
        return RestApiRequestFactory.createGetRequestSingle(
                "get_followed_items_id",
                queryParams,
                ECWatchIdList::class.java,
                "watchlist")
    }

    fun getFollowedItemsIdCollection(): Single<ECWatchIdList> {
        // Load watch list id collection in parallel
        val idList = ECWatchIdList()
        val pageSize = 100
        // Same pattern as getFavoriteSellersIdCollection: the first page fills idList, the later
        // pages load in parallel on io, and WatchIdListMerger merges them into the same seed.
        return getFollowedItemsId(0, pageSize)
                .doOnSuccess(FollowedItemsIdCollector(idList))
                .toFlowable()
                .flatMapIterable(FollowedItemsPageOffsets(pageSize))
                .parallel()
                .runOn(Schedulers.io())
                .flatMap(FollowedItemsIdPageLoader(pageSize))
                .sequential()
                .reduce(idList, WatchIdListMerger)
                .doOnSuccess {
                    Log.d("ApiClient", "getFollowedItemsIdCollection: Get all watch item's id: ${it.listingId?.size}")
                }
                .subscribeOn(Schedulers.io())
    }

    fun getFreeAdvertisementTable(): Single<FreeAdvertisementTables> {
        // Only property "auction2" is sent.
        return RestApiRequestFactory.createGetRequestSingle(
                "free_ad_table",
                mapOf("property" to "auction2"),
                FreeAdvertisementTables::class.java)
    }

    /**
     * Get in-booth related listings of a seller by hash tags
     * @param sellerEcId seller id
     * @param hashTags hash tags to search with
     */
    fun getInBoothRelatedListings(sellerEcId: String, hashTags: List<String>): Single<MNCSearchResult> {
        // The keyword is the hashtag group from composeHashTagsToQueryArgument, for example
        // "(#shoes #red)". The seller is chosen by SellerIdBuilderAction from the tags and the
        // ecid.
        val data = SearchConditionDataHelper.newInstance()
        data.keyword = composeHashTagsToQueryArgument(hashTags)
        data.backfill = 1
        data.seller = MNCSeller.buildSeller(SellerIdBuilderAction(hashTags, sellerEcId))
        // Asks for the first 7 hits with ad 0 and advsearch 1 on the auction search chain; spaceId
        // is the same fixed value that getSearchProductsByIds sends.
        data.extraCriteria = MNCExtraCriteria().apply {
            put("searchChain", "auction")
            put("spaceId", 964310632L.toString())
            put("offset", 0.toString())
            put("hits", 7.toString())
            put("ad", 0.toString())
            put("advsearch", 1.toString())
        }
        data.applyDefaultFilterSet()
        // Applied after the default filter set so that the relevance sort filter takes effect on
        // top of the defaults.
        data.filterSet.updateFilter(MNCUiFilter.buildUiFilter(InBoothSortRelevantFilter))


        // No subscribeOn here, so the search starts on the subscribing thread.
        return Single.create(InBoothRelatedListingsSubscribe(data))
    }

    // ==================================================================
    // API: Get listing bid information with listing id list
    // ==================================================================
    fun getListingBidInfo(listingId: String, withDetail: Boolean, offset: Int, limit: Int): Single<ECListingBidInfo> {
        // withDetail becomes showAll "1" or "0"; the id uses the $LISTING_ID$ parameter.
        val queryParams = mapOf(
                LISTING_ID_PARAMETER to listingId,
                "showAll" to if (withDetail) "1" else "0",
                "offset" to offset.toString(),
                "limit" to limit.toString()
        )
        return RestApiRequestFactory.createGetRequestSingle(
                "get_listing_bid_info",
                queryParams,
                ECListingBidInfo::class.java)
    }

    // ==================================================================
    // API: Get listing QA questions
    // ==================================================================
    fun getListingQAQuestions(offset: Int, limit: Int, type: ECConstants.OrderViewType,
                              filterType: ECListingQAFragment.QuizFilterType?): Single<ECListingQAQuestions> {
        // A null filter, or an enum value not listed in the when, sends no status parameter at
        // all.
        val queryParams = mutableMapOf<String, String>()
        filterType?.let {
            when (filterType) {
                ECListingQAFragment.QuizFilterType.ALL -> {
                    queryParams["status"] = "all"
                }
                ECListingQAFragment.QuizFilterType.NO_REPLY -> {
                    queryParams["status"] = "no_reply"
                }
                ECListingQAFragment.QuizFilterType.REPLY -> {
                    queryParams["status"] = "reply"
                }
                else -> {
                }
            }
        }
        // These are always sent: day=180, newest first by createtime, and the requested page.
        queryParams["day"] = "180"
        queryParams["sortBy"] = "createtime"
        queryParams["sortOrder"] = "DESC"
        queryParams["offset"] = offset.toString()
        queryParams["limit"] = limit.toString()

        // A buyer view and a seller view use different operations; both read the list from
        // "qnaList".
        return if (type == ECConstants.OrderViewType.BUYER) {
            RestApiRequestFactory.createGetRequestSingle(
                    "get_listing_qa_buyer_questions",
                    queryParams,
                    ECListingQAQuestions::class.java,
                    "qnaList")
        } else {
            RestApiRequestFactory.createGetRequestSingle(
                    "get_listing_qa_seller_questions",
                    queryParams,
                    ECListingQAQuestions::class.java,
                    "qnaList")
        }
    }

    fun getListingQuestionDetail(listingId: String, questionId: String, isLogin: Boolean, withRating: Boolean): Single<ECListingQAQuestion> {
        val pathParams = mapOf(
                "property" to "auction2",
                LISTING_ID_PARAMETER to listingId,
                "\$QUESTION_ID\$" to questionId,
                "withRating" to if (withRating) "1" else "0"
        )
        // A logged-in user uses the "_auth" variant of the operation; withRating becomes "1" or
        // "0".
        return RestApiRequestFactory.createGetRequestSingle(
                if (isLogin) "get_listing_qa_question_detail_auth" else "get_listing_qa_question_detail",
                pathParams,
                ECListingQAQuestion::class.java,
                "qna")
    }

    fun getListingQuestions(listingId: String, offset: Int, limit: Int, isLogin: Boolean, withRating: Boolean): Single<ECListingQAQuestions> {
        val pathParams = mapOf(
                "property" to "auction2",
                LISTING_ID_PARAMETER to listingId,
                "offset" to offset.toString(),
                "limit" to limit.toString(),
                "withRating" to if (withRating) "1" else "0"
        )
        // Same login-based choice of operation as getListingQuestionDetail, with paging added.
        return RestApiRequestFactory.createGetRequestSingle(
                if (isLogin) "get_listing_qa_question_auth" else "get_listing_qa_question",
                pathParams,
                ECListingQAQuestions::class.java,
                "qnaList")
    }

    fun getLiveCategories(): Single<ECLiveCategories> {
        // Uses the named-argument form with no query parameters.
        return RestApiRequestFactory.createGetRequestSingle(
                apiName = "live_categories",
                responseClass = ECLiveCategories::class.java
        )
    }

    fun getLiveHost(hostID: String): Single<ECLiveHost> {
        // The subscriber runs on the io scheduler.
        return Single.create(GetLiveHostSubscriber(hostID))
                .subscribeOn(Schedulers.io())
    }

    fun getLiveIdentity(): Single<Identity> {
        // GetLiveIdentitySubscriber is a single shared object handed to every Single this method
        // creates.
        return Single.create(GetLiveIdentitySubscriber)
                .subscribeOn(Schedulers.io())
    }

    // User register status
    fun getLiveRegStatus(): Single<ECLiveRegStatus> {
        val queryMapsDefault = mapOf(
                "userId" to "me"
        )
        // The power-pack flag picks the v2 operation, and the user is always "me".
        return RestApiRequestFactory.createGetRequestSingle(
                apiName = if (FeatureControlUtils.isEnablePowerPack()) "live_reg_status_v2" else "live_reg_status",
                queryParams = queryMapsDefault,
                responseClass = ECLiveRegStatus::class.java
        )
    }

    fun getLiveRoom(roomId: String): Single<ECLiveRoom> {
        return Single.create(GetLiveRoomSubscriber(roomId))
                .subscribeOn(Schedulers.io())
    }

    /**
     * Each optional argument is sent only when it is set: strings when non-empty, numbers when
     * above zero.
     */
    fun getLiveRoomList(hostId: String? = null, status: String? = null, promo: List<String>? = null,
                        beginTsFrom: String? = null, beginTsTo: String? = null, offset: Int = 0,
                        limit: Int = 0, type: String? = "studio", sortBy: String? = null, fields: String? = null,
                        appListingId: String? = null, liveCategoryId: Int = 0): Single<ECLiveRooms> {
        val queryParams = mutableMapOf<String, String>()
        if (!hostId.isNullOrEmpty()) {
            queryParams["hostId"] = hostId
        }
        if (!status.isNullOrEmpty()) {
            queryParams["status"] = status
        }
        if (!promo.isNullOrEmpty()) {
            queryParams["promo"] = promo.joinToString(",")
        }
        // If either bound is present, the two are joined with "-": from "X" and to "Y" give
        // beginTs "X-Y".
        if (!beginTsFrom.isNullOrEmpty() || !beginTsTo.isNullOrEmpty()) {
            queryParams["beginTs"] = "$beginTsFrom-$beginTsTo"
        }
        // A "-" prefix is added, so "beginTs" is sent as "-beginTs".
        if (!sortBy.isNullOrEmpty()) {
            queryParams["sortBy"] = "-$sortBy"
        }
        if (!fields.isNullOrEmpty()) {
            queryParams["fields"] = fields
        }
        if (liveCategoryId > 0) {
            queryParams["liveCategoryId"] = liveCategoryId.toString()
        }
        if (!appListingId.isNullOrEmpty()) {
            queryParams["appListingId"] = appListingId
        }
        if (offset > 0) {
            queryParams["offset"] = offset.toString()
        }
        if (limit > 0) {
            queryParams["limit"] = limit.toString()
        }
        // Written even when type is null (as empty), unlike the optional parameters above.
        queryParams["type"] = type.orEmpty()
        // Logs the whole query map at debug level before the request is built.
        Log.d("ApiClient", "QueryRestApiUrl: GET $queryParams")
        return RestApiRequestFactory.createGetRequestSingle(
                "live_rooms", queryParams, ECLiveRooms::class.java)
    }

    fun getLiveRoomListing(roomId: String, listingId: String): Single<ECLiveListing> {
        // The subscriber runs on the io scheduler.
        return Single.create(GetLiveRoomListingSubscriber(roomId, listingId))
                .subscribeOn(Schedulers.io())
    }

    fun getLiveRoomListings(roomId: String?): Single<ECLiveListings> {
        // A null room id is passed on as an empty string.
        return Single.create(GetLiveRoomListingsSubscriber(roomId.orEmpty()))
                .subscribeOn(Schedulers.io())
    }

    fun getLiveRoomsWithListing(status: String, listingId: String): Single<ECLiveRooms> {
        // Studio rooms with the given status that carry the given listing, with no paging: offset
        // and limit 0 leave both parameters out.
        return getLiveRoomList(
                null, status, null, null, null, 0, 0, "studio", null, null, listingId, 0)
    }

    fun getMetroExpressLocation(): Single<MetroExpressLocation> {
        // Fixed query: service "logistics" and fields "all".
        return RestApiRequestFactory.createGetRequestSingle(
                "metro_express",
                mapOf("service" to "logistics", "fields" to "all"),
                MetroExpressLocation::class.java)
    }

    // ==================================================================
    // API: Get multiple product detail
    // ==================================================================
    fun getMultiProductDetail(ids: List<String>, withDetail: Boolean): Single<List<ECProductDetail>> {
        // An empty id list fails with type 2 before any GraphQL request is sent.
        if (ArrayUtils.isEmpty(ids)) {
            return Single.error(
                    ApiRequestException().also {
                        it.type = 2
                        it.description = "Invalid parameters, ids should not be empty"
                    }
            )
        }

        val view = if (withDetail) {
            ECConstants.ProductViewType.DETAIL.value
        } else {
            ECConstants.ProductViewType.DEFAULT.value
        }
        // ids are sent as a JSON list; view is the DETAIL or DEFAULT value of ProductViewType.
        val graphQLRequest = GraphQLPostBody(mapOf(
                "ids" to ids,
                "view" to view
        ))
        return getGraphQLService().getMultipleProductDetail(graphQLRequest).map(MultiProductDetailMapper)
    }


    fun getMyAuctionCmsBanner(): Single<ECMyAuctionCmsBanner> {
        // The cache is read at call time. Any cached banner that parses is returned as it is, with
        // no request; otherwise the API result is returned and is not written to the cache here.
        val cache = CacheUtils.getCache(CacheUtils.CacheConfig.MyAuctionCmsBanner)
        val data = cache.fromJson(ECMyAuctionCmsBanner::class.java)

        return when {
            data != null -> Single.just(data)
            else -> RestApiRequestFactory.createGetRequestSingle(
                "get_cms_content",
                getCmsQueryParams("app_auc_myauction_banner", "d1"),
                ECMyAuctionCmsBanner::class.java
            )
        }
    }

    fun getMultiSellersDetail(ecids: List<String>): Single<MultipleSellerDetails> {
        when {
            ecids.isEmpty() -> {
                val e = ApiRequestException().apply {
                    type = 2
                    description = "Invalid parameter, the list of ECIDs can not be empty"
                }
                return Single.error(e)
            }

            // Java callers can still pass nulls in the list, so a list made only of nulls fails
            // with its own message.
            ecids.filterNotNull().isEmpty() -> {
                val e = ApiRequestException().apply {
                    type = 2
                    description = "Invalid parameter, the ecids list are composed of null items"
                }
                return Single.error(e)
            }

            else -> {
                // Nulls are dropped and limit equals the remaining count: ["a", null, "b"] sends
                // ecids [a, b] with limit 2.
                val validEcids = ecids.filterNotNull()
                val postBody = GraphQLPostBody(
                    mapOf(
                        "ecids" to validEcids,
                        "offset" to 0,
                        "limit" to validEcids.size,
                        "view" to "detail"
                    )
                )
                return getGraphQLService().getMultipleSellersDetail(postBody)
                    .map(MultiSellersDetailMapper)
            }
        }
    }

    fun getMultipleUsersBadge(ecids: List<String>): Single<List<ECBadge>> {
        when {
            ecids.isEmpty() -> {
                val e = ApiRequestException().apply {
                    type = 2
                    description = "Invalid parameter, the list of ECIDs can not be empty"
                }
                return Single.error(e)
            }

            ecids.filterNotNull().isEmpty() -> {
                val e = ApiRequestException().apply {
                    type = 2
                    description = "Invalid parameter, the ecids list are composed of null items"
                }
                return Single.error(e)
            }

            else -> {
                val validEcids = ecids.filterNotNull()
                // Nulls are dropped before the ids are sent, so positions refer to the filtered
                // list.
                val postBody = GraphQLPostBody(
                    mapOf(
                        "ids" to validEcids
                    )
                )
                // A missing badge list fails the Single; badges pair with the ecids by position.
                return getGraphQLService().getMultipleUsersBadge(postBody)
                    .flatMapObservable(MultipleUsersBadgeMapper(validEcids))
                    .toList()
            }
        }
    }

    fun getMyFollowers(userId: String): Single<Followers> {
        // The owner is always "me"; the userId argument names the other user.
        return RestApiRequestFactory.createGetRequestSingle(
            "get_followers",
            mapOf(
                "property" to "auction2",
                "ownerId" to "me",
                "userId" to userId
            ),
            Followers::class.java
        )
    }

    fun getOrdersCount(userId: String): Single<Int> {
        // Counts orders over the last "6m" with enableCache "true" and maps the response to its
        // count alone.
        return RestApiRequestFactory.createGetRequestSingle(
            "orders_count",
            mapOf(
                "property" to "auction2",
                "ownerId" to "me",
                "userId" to userId,
                "timeRange" to "6m",
                "enableCache" to "true"
            ),
            OrdersCount::class.java
        ).map { it.count }
    }

    fun getPermissionCheckSingle(): Single<ECPermissionCheckResult> {
        return when {
            // A stored permission status returns the shared bypass result at once, and no request
            // is made.
            PreferenceUtils.getPermissionStatus() -> Single.just(
                BY_PASS_PERMISSION_CHECK_INSTANCE
            )
            else -> {
                // Operation "0" is the general check; getPermissionBuyerRoleCheckSingle uses "5".
                val operation = "0"
                // A "success" result stores the permission status that the bypass above reads for
                // 24 hours; error 10310026 is passed on unless the user is a bypass tester.
                performPermissionCheck(operation)
                    .doOnSuccess(PermissionCheckSuccessConsumer)
                    .onErrorResumeNext(BypassPermissionCheckErrorHandler)
                    .subscribeOn(Schedulers.io())
            }
        }
    }

    fun getPermissionBuyerRoleCheckSingle(): Single<ECPermissionCheckResult> {
        return when {
            PreferenceUtils.getPermissionStatus() -> Single.just(
                BY_PASS_PERMISSION_CHECK_INSTANCE
            )
            else -> {
                val operation = "5"
                // Unlike the general check, success is not stored and errors are passed on
                // unchanged.
                performPermissionCheck(operation).subscribeOn(Schedulers.io())
            }
        }
    }

    /**
     * The report is round-tripped through Gson into a List<String>, so it must serialize as a JSON
     * array of strings; any other shape makes this Single fail. A null report also ends in an
     * error rather than an empty set. This check ignores the stored permission status.
     */
    fun getPermissionCheckHasTargetErrorSingle(targetErrors: Set<String>): Single<HashSet<String>> {
        // Always runs operation "0", even when the stored status would let the other checks skip
        // it.
        return performPermissionCheck("0").toObservable()
            .flatMapIterable {
                val resultList: List<String> = Gson().fromJson(
                    Gson().toJson(it.report),
                    object : TypeToken<List<String>>() {}.type
                )
                resultList
            }
            .filter { targetErrors.any { target -> target == it } }
            .map { it.toString() }
            .toList()
            .map { HashSet(it) }
            .subscribeOn(Schedulers.io())
    }

    fun getNotificationPreferences(): Single<NotificationPreferences> {
        // The preference id is "notification" for user "me"; updateNotificationPreference writes
        // to the same operation with the same arguments.
        return RestApiRequestFactory.createGetRequestSingle(
            "preference",
            mapOf<String, String>(
                "\$ID\$" to "notification",
                "property" to "auction2",
                "userId" to "me"
            ),
            NotificationPreferences::class.java
        )
    }

    fun getMyLiveRooms(
        type: String?,
        status: String?,
        beginTsFrom: String?,
        beginTsTo: String?,
        offset: Int,
        limit: Int
    ): Single<ECLiveRooms> {
        // Always the current user's rooms ("me"), newest first through sortBy "beginTs", which
        // getLiveRoomList sends as "-beginTs", with fields "stats".
        return getLiveRoomList(
            "me",
            status,
            null,
            beginTsFrom,
            beginTsTo,
            offset,
            limit,
            type,
            "beginTs",
            "stats",
            null,
            0
        )
    }

    fun getMyWorkspaceLiveRoom(): Single<ECLiveRoom> {
        // Workspace rooms that began between the epoch and now, limited to one. The empty status
        // is left out of the query by getLiveRoomList.
        return getMyLiveRooms(
            type = "workspace",
            status = "",
            beginTsFrom = TimesUtils.getIsoInstantStringFromEpochSecond(0),
            beginTsTo = TimesUtils.getIsoInstantStringFromEpochSecond(TimesUtils.getCurrentTime()),
            offset = 0,
            limit = 1
        ).flatMap { liveRooms ->
            when {
                // No room fails the Single; getMyLatestLiveRoom returns an empty Maybe in that
                // case instead.
                liveRooms.rooms.isNotEmpty() -> Single.just(liveRooms.rooms[0])
                else -> Single.error(ApiRequestException().apply { description = "There is no live workspace in this account" })
            }
        }
    }

    fun getMyLatestLiveRoom(): Maybe<ECLiveRoom> {
        // Studio rooms that are live or finished, at most one, newest first.
        return getMyLiveRooms(
            type = "studio",
            status = "live,finished",
            beginTsFrom = TimesUtils.getIsoInstantStringFromEpochSecond(0),
            beginTsTo = TimesUtils.getIsoInstantStringFromEpochSecond(TimesUtils.getCurrentTime()),
            offset = 0,
            limit = 1
        ).flatMapMaybe { liveRooms ->
            when {
                liveRooms.rooms.isNotEmpty() -> Maybe.just(liveRooms.rooms[0])
                else -> Maybe.empty()
            }
        }
    }

    fun getOrderDetail(
        orderId: String,
        orderViewType: ECConstants.OrderViewType,
        withRatings: Boolean
    ): Single<ECOrder> {
        // The role is the enum name in lowercase: BUYER becomes "buyer". viewAs carries the enum's
        // numeric value, and the order is read from the node "/order".
        val queries = mutableMapOf(
            "\$ROLE\$" to orderViewType.name.lowercase(Locale.US),
            "\$ORDER_ID\$" to orderId,
            "viewAs" to orderViewType.value.toString()
        )
        if (withRatings) {
            queries["view"] = "withRatings"
        }

        return RestApiRequestFactory.createGetRequestSingle(
            "get_order_detail",
            queries,
            ECOrder::class.java,
            "/order"
        )
    }

    fun getOrders(
        orderViewType: ECConstants.OrderViewType,
        paymentType: PaymentType?,
        paymentStatus: PaymentStatus?,
        orderStatus: OrderStatus?,
        shippingStatus: ShippingStatus?,
        escrowStatus: EscrowStatus?,
        createTimeFrom: Long,
        createTimeTo: Long,
        offset: Int,
        limit: Int,
        peerEcid: String?
    ): Single<ECOrders> {
        // The role, time range and paging are always sent; timeMode is always "1".
        val queries = mutableMapOf<String, String>().apply {
            put("\$ROLE\$", orderViewType.name.lowercase(Locale.US))
            put("viewAs", orderViewType.value.toString())
            put("timeMode", "1")
            put("createTimeFrom", createTimeFrom.toString())
            put("createTimeTo", createTimeTo.toString())
            put("offset", offset.toString())
            put("limit", limit.toString())
            // Only these five payment types send paymentType, and Normal also sends shippingType
            // "normal".
            if (paymentType is PaymentType.Fami ||
                paymentType is PaymentType.Hilife ||
                paymentType is PaymentType.Seven ||
                paymentType is PaymentType.Normal ||
                paymentType is PaymentType.Post
            ) {
                put("paymentType", paymentType.value)
                if (paymentType is PaymentType.Normal) {
                    put("shippingType", "normal")
                }
            }
            // MetroExpress sends shippingType ".sge" and no paymentType; a null paymentType sends
            // neither.
            if (paymentType is PaymentType.MetroExpress) {
                put("shippingType", ".sge")
            }
            paymentStatus?.let { put("paymentStatus", it.value) }
            orderStatus?.let { put("orderStatus", it.value) }
            shippingStatus?.let { put("shippingStatus", it.value) }
            escrowStatus?.let { put("escrowStatusFilterId", it.value) }
            // Filter by the counterpart: sellerEcid when viewing as buyer, buyerEcid otherwise
            if (!peerEcid.isNullOrEmpty()) {
                // Viewing as a buyer sends the peer as "sellerEcid", and any other view sends it
                // as "buyerEcid".
                val fieldName = if (orderViewType == ECConstants.OrderViewType.BUYER) {
                    ECConstants.OrderViewType.SELLER.name.lowercase(Locale.US)
                } else {
                    ECConstants.OrderViewType.BUYER.name.lowercase(Locale.US)
                }
                put("${fieldName}Ecid", peerEcid)
            }
        }

        return RestApiRequestFactory.createGetRequestSingle(
            "get_orders",
            queries,
            ECOrders::class.java,
            "orderList"
        )
    }

    fun getProductsByIdsFromUther(productIds: List<String>): Observable<MNCProduct> {
        // Flattens each list from getSearchProductsByIds into single products; an empty id list
        // completes with no items.
        return getSearchProductsByIds(productIds)
            .flatMap { Observable.fromIterable(it) }
    }

    fun getProductDetail(
        listingId: String,
        withDetail: Boolean,
        withPageViewAdded: Boolean
    ): Single<ECProductDetail> {
        // withDetail adds view=vv, and withPageViewAdded adds listingIds set to the listing
        // itself. With both false, only the listing id is sent.
        return Single.create<ECProductDetail> { emitter ->
            val detail: String? = when (withDetail) {
                true -> "vv"
                else -> null
            }
            val pageView = when (withPageViewAdded) {
                true -> listingId
                else -> null
            }
            val queries = mutableMapOf("\$LISTING_ID\$" to listingId)
            detail?.let { queries["view"] = it }
            pageView?.let { queries["listingIds"] = it }
            val request = RestApiRequestFactory.createGetRequestSingle(
                "get_listing_detail",
                queries,
                ECProductDetail::class.java
            ).subscribe(
                { productDetail -> emitter.onSuccess(productDetail) },
                { error -> emitter.onError(error) }
            )
            // Disposing the outer Single disposes the inner request as well.
            emitter.setCancellable(request::dispose)
        }.subscribeOn(Schedulers.io())
    }

    fun getPrismStreamItems(
        @IntRange(from = 0) offset: Int,
        @IntRange(from = 20, to = 200) limit: Int
    ): Single<PrismStream> {
        // The @IntRange hints say limit should be 20 to 200, but nothing checks it at run time.
        return getPrismService().getStreamWithAds(
            "mobileNativeAds",
            PrismService.defaultAdPositions,
            "discovery",
            "ga",
            "auction",
            offset,
            limit
        ).map(PrismStreamParser)
    }

    fun getPrismBrowsingHistory(
        @IntRange(from = 0) offset: Int,
        @IntRange(from = 0, to = 30) limit: Int
    ): Single<PrismBrowsingHistory> {
        // The raw response is parsed first and then mapped to the model.
        return getPrismService().getBrowsingHistory(
            "auction",
            offset,
            limit
        ).map(PrismBrowsingHistoryParser).map(PrismBrowsingHistoryMapper)
    }

    fun getPrismPopularItems(@IntRange(from = 0) pageSize: Int): Single<PrismPopularItems> {
        // Only pageSize comes from the caller; the other arguments are fixed.
        return getPrismService().getPopularItems(
            pageSize,
            "auction",
            3,
            3,
            10
        ).map(PrismPopularItemsParser).map(PrismPopularItemsMapper)
    }

    fun getPrismRelatedListings(listingId: String): Single<MNCPrismResult> {
        // Fixed arguments: view "vv", offset 0 and a limit of 30.
        return getPrismService().getRelatedListings(
            listingId,
            "auction",
            "vv",
            0,
            30
        ).map(PrismRelatedListingsParser)
    }


    /**
     * Uses data key "d2" and reads "/result/content". Errors are logged through Timber under the
     * "get_cms_content" tag and then passed on.
     */
    fun getPromotionFromApi(): Single<LivePromotion> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_cms_content",
            getCmsQueryParams(
                "app_auc_live_inAppNotify",
                "d2"
            ),
            LivePromotion::class.java,
            "/result/content"
        )
            .doOnError { error ->
                Timber.tag("get_cms_content").e(error, "InApp Notification Err")
            }

    fun getRatingInfo(sellerId: String): Single<ECRatingInfo> =
        getGraphQLService()
            .getRatingInfo(GraphQLPostBody(mapOf("ecid" to sellerId)))
            .map(RatingInfoExtractor)

    fun getRatingsList(
        ecid: String,
        useMode: Int,
        type: Int,
        page: Int
    ): Single<ECRatingsList> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_rating_list",
            mapOf(
                "\$USER_ID\$" to ecid,
                "userMode" to useMode.toString(),
                "page" to page.toString(),
                "type" to type.toString()
            ),
            ECRatingsList::class.java
        )

    fun getSearchProductsByIds(productIds: List<String>): Observable<List<MNCProduct>> {
        // An empty id list completes at once with no request.
        if (productIds.isEmpty()) {
            return Observable.empty()
        } else {
            // Ids are comma-joined: ["1", "2"] becomes "1,2".
            val params = mapOf(
                "productIds" to productIds.joinToString(","),
                "searchChain" to "auction",
                "spaceId" to 964310632L.toString(),
                "format" to "json"
            )

            return getUtherService().getProductsByIds(params).flatMapObservable(SearchProductsByIdsParser)
        }
    }

    fun getSellerDetail(ecid: String): Single<ECSellerDetail> =
        getMultiSellersDetail(listOf(ecid))
            .map { details -> details.sellerDetails.orEmpty() }
            .flatMapObservable(SellerDetailsToObservable)
            .firstOrError()

    fun getSellerInfo(ecid: String): Single<ECSellerInfo> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_seller_info",
            mapOf(
                "ecid" to ecid,
                "view" to "detail"
            ),
            ECSellerInfo::class.java,
            "sellerInfo"
        )

    fun getSellerListing(
        status: PostedItemListFragment.PostedItemFilterType,
        offset: Int,
        count: Int
    ): Single<ECSellerListings> {
        // Maps each filter to the server's status code: all 0, going to 1, on shelf 2, off shelf
        // 3, illegal 4.
        val params = mutableMapOf<String, String>()
        when (status) {
            FILTER_ALL -> {
                params["status"] = "0"
            }
            FILTER_GOINGTO -> {
                params["status"] = "1"
            }
            FILTER_ONSHELF -> {
                params["status"] = "2"
            }
            // Only the off-shelf view is sorted, by endTime descending.
            FILTER_OFFSHELF -> {
                params["status"] = "3"
                params["sortBy"] = "endTime"
                params["sortOrder"] = "desc"
            }
            FILTER_ILLEGAL -> {
                params["status"] = "4"
            }
            FILTER_OUT_OF_STOCK -> {
                // Out of stock: listings on shelf with a total quantity of zero
                params["status"] = "2"
                // The out-of-stock view reuses status 2 and narrows it to a total quantity of 0 to
                // 0.
                params["totalQuantityFrom"] = "0"
                params["totalQuantityTo"] = "0"
            }
            else -> {}
        }
        // Other enum values send no status, only paging.
        params["offset"] = offset.toString()
        params["limit"] = count.toString()

        return RestApiRequestFactory.createGetRequestSingle(
            "get_seller_listing",
            params,
            ECSellerListings::class.java,
            "listingsData"
        )
    }

    /**
     * Uses the cookie-less Capybara service.
     */
    suspend fun getSellerSubscriptionInfo(sellerEcid: String): AccountSubscriptionInfo? =
        getCapybaraService(false).getAccountSubscriptionInfo(sellerEcid)

    fun getSellerSuspendCheck(): Single<ECRoleCheckResponse> =
        RestApiRequestFactory.createGetRequestSingle(
            "suspend_check",
            null,
            ECRoleCheckResponse::class.java
        )

    /** The request blocks, so it runs on the io scheduler. */
    fun getSocketLiveMessages(
        chatRoomId: String,
        offset: String,
        limit: String
    ): Single<SocketLiveMessages> =
        Single.create(GetSocketLiveMessagesSubscriber<SocketLiveMessages>(chatRoomId, limit, offset))
            .subscribeOn(Schedulers.io())

    fun getStarSellers(
        withDetail: Boolean,
        @IntRange(from = 0, to = 10) detailCount: Int,
        @IntRange(from = 0, to = 5) listingCount: Int
    ): Single<ECDesignSellers> {
        // Both sources are built now, and the cache is read at call time, but the API Single is
        // subscribed only if the cache Maybe completes empty.
        val cache = getStarSellersFromCache()
        val service = getStarSellersFromApi(withDetail, detailCount, listingCount)

        // The cached sellers win; the API is only asked when the cache is empty
        return Maybe.concat(cache, service.toMaybe()).firstOrError()
    }

    fun getSubCategories(category: ECCategory): Single<ECCategories> {
        // Top-level categories are answered locally; any other level goes to the API.
        val cache = getTopLevelCategories(category)
        val service = getSubCategoriesFromApi(category)

        // Any failure gives an empty ECCategories, so callers never see an error from this method.
        return Maybe.concat(cache, service.toMaybe())
            .firstOrError()
            .onErrorReturnItem(ECCategories())
    }

    fun getSystemMaintenanceSchedule(): Single<ECSystemMaintenance> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_maintenance_schedule",
            null,
            ECSystemMaintenance::class.java,
            "maintenanceSchedule"
        )
        .onErrorReturnItem(ECSystemMaintenance())

    fun getTrendingHotKeywords(): Single<ECTrendingHotKeywords> =
        getEcSearchService().getTrendingHotKeywords(
            "auction",
            "hourly",
            "detail"
        )

    fun getUserInfo(ecid: String): Single<ECUserInfo> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_user_info",
            mapOf(
                "\$ECID\$" to ecid
            ),
            ECUserInfo::class.java
        )

    fun getUserPreference(ecid: String): Single<ECUserPreference> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_user_preference",
            mapOf(
                "\$USER_ID\$" to ecid,
                "userMode" to "1",
                "settings" to "shippingDescription"
            ),
            ECUserPreference::class.java,
            "/result"
        )

    /**
     * The ten newest promotions by startTime, read from the node "promotionList".
     */
    fun getUserPromotions(ecid: String): Single<ECUserListingsPromotions> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_promotions_by_ecid",
            mapOf(
                "sortOrder" to "desc",
                "sortBy" to "startTime",
                "limit" to 10.toString(),
                "offset" to 0.toString(),
                "ecid" to ecid
            ),
            ECUserListingsPromotions::class.java,
            "promotionList"
        )

    /**
     * Returns only the description field of AboutMe.
     */
    fun getUsersAboutMeDescription(ecid: String): Single<String> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_user_aboutme",
            mapOf(
                "\$ECID\$" to ecid
            ),
            AboutMe::class.java
        ).map(AboutMe::description)

    /**
     * No parameters.
     */
    fun getWallet(): Single<ECWallet> =
        RestApiRequestFactory.createGetRequestSingle(
            "wallet",
            null,
            ECWallet::class.java
        )

    fun insertUserPreference(ecid: String, description: String): Single<ECUserUpdateResult> {
        val params = mapOf(
            "\$USER_ID\$" to ecid
        )
        // Builds {"userMode": 1, "settings": "shippingDescription", "shippingDescription": ...}. A
        // failure returns an error tagged "insert user preference" and sends no request.
        val body = try {
            JSONObject().apply {
                put("userMode", 1)
                put("settings", "shippingDescription")
                put("shippingDescription", description)
            }.toString()
        } catch (e: Exception) {
            return Single.error(ApiRequestException()
                .setTableName("insert user preference"))
        }

        return RestApiRequestFactory.createPostRequestSingle(
            "insert_user_preference",
            params,
            body,
            ECUserUpdateResult::class.java
        )
    }

    fun insertYDHTLog(data: ECYDHTData): Single<Boolean> {
        // A body that does not serialize, or serializes to empty, fails with type 2 before the
        // GraphQL call.
        val body = StringUtils.toJson(data)
        if (body.isNullOrEmpty()) {
            return Single.error(ApiRequestException().apply {
                setType(2)
                setDescription("invalid parameter, the given \"ECYDHTData\" can not be serialized correctly")
            })
        }

        return getGraphQLService()
            .getUserSignInLog(GraphQLPostBody(mapOf("data" to body, "insert" to true)))
            .map(InsertYdhtLogMapper)
    }

    suspend fun isBoothFollowed(ecid: String): Boolean {
        val response = getCapybaraService().isBoothFollowed(ecid)
        // 204 means followed; 404 without an error body means not followed
        if (response.code() == 204) {
            return true
        } else {
            // Reading the error consumes the body. A 404 with no error body that parses is the
            // only non-204 outcome that gives false; anything else throws.
            val error = response.getError()
            if (error != null || response.code() != 404) {
                throw ApiRequestException(listOf(error))
            }
            return false
        }
    }

    fun isFavoriteSeller(sellerId: String): Single<Boolean> =
        getMAPIService().isFavoriteSeller(sellerId).map(CheckFollowers::isFavoriteSeller)

    fun likeItem(productId: String): Single<HashMap<String, Any>> {
        // The body is {"listingId": productId}, built with Gson's JsonObject.
        val body = JsonObject().apply {
            addProperty("listingId", productId)
        }.toString()

        return RestApiRequestFactory.createPostRequestSingle(
            "add_followed_item",
            null,
            body,
            ECFollowedItem::class.java
        ).map { followedItem ->
            hashMapOf<String, Any>(
                productId to followedItem
            )
        }
    }


    fun postBid(listingId: String, bidWay: ECProductHelper.BidWay, qty: Int, price: Int): Single<ECPostResponseBase> {

        // UNKNOWN is rejected before any request; every other bid way sends its code as the "type"
        // field.
        if (bidWay === ECProductHelper.BidWay.UNKNOWN) {
            return Single.error(IllegalArgumentException("parameter bidWay can not be an unknown type"))
        }

        val params = mapOf("\$LISTING_ID\$" to listingId)
        val postBody: String

        try {
            val jsonObject = JSONObject()
            // quantity, price and type are all sent as strings.
            jsonObject.put("quantity", qty.toString())
            jsonObject.put("price", price.toString())
            jsonObject.put("type", bidWay.code.toString())
            postBody = jsonObject.toString()
        } catch (e: Exception) {
            return Single.error(ApiRequestException().setTableName("post_bid"))
        }

        return RestApiRequestFactory.createPostRequestSingle("post_bid", params, postBody, ECPostResponseBase::class.java)
    }

    fun postCannedRatingMessage(ecid: String, message: String): Completable {
        // Empty arguments fail before any request is sent.
        if (ecid.isEmpty() || message.isEmpty()) {
            return Completable.error(
                    IllegalArgumentException("either \"ecid\" or \"message\" can not be null or empty"))
        }

        val params = mapOf("\$USER_ID\$" to ecid)

        val jsonObject = JSONObject()

        try {
            jsonObject.put("text", message)
        } catch (e: JSONException) {
            Log.e("ApiClient", "postCannedRatingMessage failed: $e")
            return Completable.error(e)
        }

        // The response body is dropped; only completion or failure reaches the caller.
        return RestApiRequestFactory.createPostRequestSingle("insert_canned_rating_message",
                params, jsonObject.toString(), ECPostResponseBase::class.java).ignoreElement()
    }

    fun postTracks(coServerName: String, coServerName2: String): Single<CookiesDataModel> {
        // A fresh get_wssid runs first, and setClientWssid stores it; PostTracksMapper then uses
        // that wssid with the two server names.
        return accountWssid.flatMap(PostTracksMapper<String, CookiesDataModel>(coServerName, coServerName2))
    }

    fun postLiveListingCount(roomId: String, roomListingId: String, field: String): Completable {
        // PostLiveListingCountSubscriber takes roomListingId before roomId, the reverse of this
        // method's parameter order.
        return Completable.create(PostLiveListingCountSubscriber(roomListingId, roomId, field))
                .subscribeOn(Schedulers.io())
    }

    fun removeLiveRoomListing(roomId: String, id: String): Completable {
        // The subscriber runs on the io scheduler.
        return Completable.create(RemoveLiveRoomListingSubscriber(roomId, id))
                .subscribeOn(Schedulers.io())
    }

    fun putLastAccessedTs(): Completable {
        // The time sent is TimesUtils.getCurrentTime() at call time, not at subscription.
        return getPublicAPIService().putLastAccessedTs(TimesUtils.getCurrentTime()).ignoreElement()
    }

    /**
     * Refreshes the account wssid in the background; the result is ignored.
     */
    fun renewAccountWssid(): Disposable {
        // Subscribing here starts the request at once; the returned Disposable is the only way to
        // cancel it.
        return accountWssid.subscribe(DoNothingBiConsumer())
    }

    fun postItemSubmit(postDataModel: PostDataModel): Single<ECItemSubmitResult> {
        // The renewal is not awaited, so the post below may go out before the new wssid is stored.
        renewAccountWssid()
        val postBody = StringUtils.toJson(postDataModel)

        // A model that serializes to null or empty fails with type 2, and no request is sent.
        if (postBody.isNullOrEmpty()) {
            return Single.error(
                    ApiRequestException()
                            .setType(2)
                            .setDescription("Empty postDataModel")
            )
        }

        return RestApiRequestFactory.createPostRequestSingle("post_listing",
                mapOf("property" to "auction2"), postBody, ECItemSubmitResult::class.java)
    }

    fun postItemModify(postDataModel: PostDataModel, listingId: String): Single<ECItemSubmitResult> {
        // Same order as postItemSubmit: a background wssid renewal that is not awaited, then a PUT
        // to update_listing with the listing id.
        renewAccountWssid()
        val postBody = StringUtils.toJson(postDataModel)

        if (postBody.isNullOrEmpty()) {
            return Single.error(ApiRequestException()
                    .setType(2)
                    .setDescription("Empty postDataModel"))
        }

        return RestApiRequestFactory.createPutRequestSingle("update_listing",
                mapOf("\$LISTING_ID\$" to listingId, "property" to "auction2"), postBody,
                ECItemSubmitResult::class.java)
    }

    fun setFollowedSeller(sellerId: String, isFollow: Boolean): Single<HashMap<String, Any>> {
        // Follow sends a list of one id, while unfollow sends the id as a path parameter.
        // FollowedSellerResultMapper then shapes either boolean with the seller id and the
        // requested state.
        return if (isFollow) {
            followSeller(listOf(sellerId))
        } else {
            unfollowSeller(sellerId)
        }.map(FollowedSellerResultMapper(sellerId, isFollow))
    }

    fun performPermissionCheck(operation: String): Single<ECPermissionCheckResult> {
        // singleOrError fails if ecidObservable completes empty or emits more than one value. That
        // failure, like any error from the mapper, goes to PermissionCheckErrorRecovery.
        return getEcidObservable().singleOrError()
                .flatMap(PermissionCheckRequest<String, ECPermissionCheckResult>(operation))
                .onErrorResumeNext(PermissionCheckErrorRecovery)
    }

    fun perform2ndLoginChallengeCheck(): Single<SecondLoginChallengeResult> {
        // The cached pass wins; get2ndLoginChallengeResultFromApi runs only when the cache
        // completes empty, and an API failure fails the Single.
        return Observable.concat(
                get2ndLoginChallengeResultFromCache(),
                get2ndLoginChallengeResultFromApi().toObservable()
        ).firstOrError()
                .subscribeOn(Schedulers.io())
    }

    /**
     * Modifies the rating of the given order.
     */
    fun modifyRatings(ecid: String, userMode: String, orderId: String,
                      action: RatingListFragment.ModifyAction): Single<ECPostResponseBase> {
        // Renews the wssid in the background before building the body, without waiting for it.
        renewAccountWssid()

        val params = mapOf("\$USER_ID\$" to ecid)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("userMode", userMode)
            jsonObject.put("orderId", orderId)
            // action.value comes from the ModifyAction enum; a failure returns type 2 and sends no
            // request.
            jsonObject.put("action", action.value)
        } catch (e: JSONException) {
            return Single.error(ApiRequestException().setType(2))
        }

        return RestApiRequestFactory.createPutRequestSingle(
                "put_modify_rating", params, jsonObject.toString(), ECPostResponseBase::class.java)
    }

    fun postNewRating(ecid: String, userMode: ECConstants.OrderViewType, orderId: String, ratingType: ECRatingPostDialogFragment.RatingType, comment: String): Single<ECPostResponseBase> {
        renewAccountWssid()

        val params = mapOf("\$USER_ID\$" to ecid)
        val postBodyParams: String

        try {
            val jsonObject = JSONObject()
            jsonObject.put("userMode", userMode.value.toString())
            jsonObject.put("orderId", orderId)
            jsonObject.put("type", ratingType.value.toString())
            jsonObject.put("comment", comment)
            val postBodyJsonString = jsonObject.toString()
            // A null from toYqlAcceptableString throws at `!!`; the catch below turns that into an
            // "insert_rating" error.
            postBodyParams = StringUtils.toYqlAcceptableString(postBodyJsonString)!!
        } catch (e: Exception) {
            return Single.error(ApiRequestException().setTableName("insert_rating"))
        }

        // An empty converted body is rejected before the request is sent.
        if (postBodyParams.isEmpty()) {
            return Single.error(
                    ApiRequestException().setTableName("insert_rating").setDescription("invalid post body"))
        }

        return RestApiRequestFactory.createPostRequestSingle(
                "insert_rating", params, postBodyParams, ECPostResponseBase::class.java)
    }

    fun replyRating(othersEcid: String, userModeOfMe: ECConstants.OrderViewType, orderId: String, comment: String): Single<ECPostResponseBase> {
        renewAccountWssid()

        // The other user's ecid goes in $USER_ID$, while userMode describes the caller's own role.
        val params = mapOf("\$USER_ID\$" to othersEcid)
        val postBodyParams: String

        try {
            val jsonObject = JSONObject()
            jsonObject.put("userMode", userModeOfMe.value.toString())
            jsonObject.put("orderId", orderId)
            jsonObject.put("comment", comment)
            val postBodyJsonString = jsonObject.toString()
            // Same conversion as postNewRating; a null result is caught below and reported under
            // "reply_rating".
            postBodyParams = StringUtils.toYqlAcceptableString(postBodyJsonString)!!
        } catch (e: Exception) {
            return Single.error(ApiRequestException().setTableName("reply_rating"))
        }

        if (postBodyParams.isEmpty()) {
            return Single.error(
                    ApiRequestException().setTableName("reply_rating").setDescription("invalid post body"))
        }

        return RestApiRequestFactory.createPostRequestSingle(
                "reply_rating", params, postBodyParams, ECPostResponseBase::class.java)
    }

    fun replyListingQuestion(listingId: String, questionId: String, answer: ListingAnswer): Single<ECPostResponseBase> {
        // The answer is serialized with StringUtils.toJson and sent as a PUT with property
        // "auction2".
        return RestApiRequestFactory.createPutRequestSingle("reply_listing_qa_question",
                mapOf("property" to "auction2", "\$LISTING_ID\$" to listingId, "\$QUESTION_ID\$" to questionId),
                StringUtils.toJson(answer),
                ECPostResponseBase::class.java)
    }

    fun postGeneralOrderAction(ecid: String, shipment: GeneralOrderActionPostDataModel.Shipment): Single<ECPostResponseBase> {
        // The order id is taken from the shipment and passed as $ORDER_ID$ alongside $USER_ID$.
        return RestApiRequestFactory.createPostRequestSingle(
                "post_general_order_action",
                mapOf("\$USER_ID\$" to ecid, "\$ORDER_ID\$" to shipment.orderId),
                StringUtils.toJson(GeneralOrderActionPostDataModel(shipment)),
                ECPostResponseBase::class.java)
    }

    fun postC2COrderAction(ecid: String, orderToShipType: OrderToShipType,
                           shipments: List<C2COrderActionPostDataModel.Shipment>?): Single<ECPostResponseBase> {
        // Sends the ship type's value with the shipment list, which may be null, to
        // post_c2c_order_action.
        return RestApiRequestFactory.createPostRequestSingle(
                "post_c2c_order_action",
                mapOf("\$USER_ID\$" to ecid),
                StringUtils.toJson(C2COrderActionPostDataModel(orderToShipType.value, shipments)),
                ECPostResponseBase::class.java)
    }

    fun registerFreeAdvertisement(freeAdvertisementTableId: String, listingId: String): Single<FreeAdvertisement> {
        // The body is whatever FreeAdvertisement.toString() returns once the two ids are set.
        val freeAdvertisement = FreeAdvertisement()
        freeAdvertisement.listingId = listingId
        freeAdvertisement.freeAdTableId = freeAdvertisementTableId
        return RestApiRequestFactory.createPostRequestSingle("free_ads", null, freeAdvertisement.toString(), FreeAdvertisement::class.java)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockECYQLClient(mockECYQLClient: ECYQLClient?) {
        // Passing null restores the normal lazily built YQL client; each setter below works the
        // same way for its own service.
        mockYqlClient = mockECYQLClient
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setCapybaraService(mockCapybaraService: CapybaraService?) {
        ApiClient.mockCapybaraService = mockCapybaraService
    }

    fun postCampaignsToChatRoom(peerUserId: String, channelId: String, type: String): Single<List<Campaign>> {
        // The body carries the peer user, the channel and the campaign type.
        return getPublicAPIService().postCampaignsToChatRoom(SendCampaignsToChatRoomBody(peerUserId, channelId, type))
    }


    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockGraphQLService(graphQLService: GraphQLService?) {
        ApiClient.mockGraphQLService = graphQLService
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockMAPIService(mapiService: MAPIService?) {
        ApiClient.mockMapiService = mapiService
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockPrismService(prismService: PrismService?) {
        ApiClient.mockPrismService = prismService
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockPublicAPIService(publicAPIService: PublicAPIService?) {
        ApiClient.mockPublicAPIService = publicAPIService
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockUtherService(utherService: UtherService?) {
        ApiClient.mockUtherService = utherService
    }

    suspend fun subscribeBooth(ecid: String): Boolean {
        val capybaraService = getCapybaraService()
        val response = capybaraService.subscribeBooth(ecid)
        // Only HTTP 204 counts as success; any other code throws an exception built from the error
        // body.
        if (response.code() == HTTP_NO_CONTENT) {
            return true
        }
        throw response.getException()
    }

    fun takeListingEarlyClose(listingId: String): Completable {
        // Posts op "earlyClose" and keeps only completion or failure.
        return changeListingStatus(listingId, "earlyClose").ignoreElement()
    }

    fun unlikeItem(productId: String): Single<HashMap<String, Any>> {
        return RestApiRequestFactory.createDeleteRequestSingle(
            "remove_followed_item",
            mapOf("\$LISTING_ID\$" to productId),
            null,
            ECFollowedItem::class.java
        ).map(UnlikeItemMapper(productId))
    }

    suspend fun unsubscribeBooth(ecid: String): Boolean {
        val capybaraService = getCapybaraService()
        val response = capybaraService.unsubscribeBooth(ecid)
        // Mirrors subscribeBooth: 204 returns true, and every other code throws.
        if (response.code() == HTTP_NO_CONTENT) {
            return true
        }
        throw response.getException()
    }

    fun updateEcLiveHost(liveHost: ECLiveHost, hostId: String): Single<ECLiveHost> {
        // UpdateEcLiveHostSubscriber takes the host id first, then the host model; it runs on the
        // io scheduler.
        return Single.create(UpdateEcLiveHostSubscriber(hostId, liveHost)).subscribeOn(Schedulers.io())
    }

    fun updateLiveRoom(liveRoom: ECLiveRoom): Single<ECLiveRoom> {
        // A null or empty id fails with type 2 before the PUT; the id fills $ROOM_ID$.
        if (liveRoom.id == null || liveRoom.id?.isEmpty() == true) {
            return Single.error(
                ApiRequestException()
                    .setType(2)
                    .setDescription("Undefined [id]")
            )
        }
        return RestApiRequestFactory.createPutRequestSingle(
            "live_room",
            mapOf("\$ROOM_ID\$" to liveRoom.id),
            liveRoom.toString(),
            ECLiveRoom::class.java
        )
    }

    fun updateLiveRoomListingOrdinal(roomId: String, listingId: String, roomOrdinal: Int): Single<Int> {
        // UpdateLiveRoomListingOrdinalSubscriber takes listingId before roomId, the reverse of
        // this method's parameter order.
        return Single.create(
            UpdateLiveRoomListingOrdinalSubscriber(listingId, roomId, roomOrdinal)).subscribeOn(
            Schedulers.io())
    }

    @SuppressLint("CheckResult")
    fun updateNotificationPreference(notificationPreferences: List<NotificationPreference>): Single<NotificationPreferences> {
        val args = mapOf(
            "\$ID\$" to "notification", "property" to "auction2",
            "userId" to "me"
        )
        val body: String
        try {
            val bodyJson = JSONObject()
            // Each preference becomes one entry keyed by its type: key "bid" with push true and
            // email false gives {"bid": {"push": true, "email": false}}.
            for (pref in notificationPreferences) {
                val typeKey = pref.key
                // Entries with a null or empty key are skipped; a null push or email is left out
                // of that entry.
                if(typeKey.isNullOrEmpty()) continue
                val settings = JSONObject()
                pref.push?.let { settings.put("push", it) }
                pref.email?.let { settings.put("email", it) }
                // A repeated key overwrites the earlier entry, so the last preference with that
                // key wins.
                bodyJson.put(typeKey, settings)
            }
            body = bodyJson.toString()
        } catch (e: JSONException) {
            Log.e(TAG, e)
            return Single.error(
                ApiRequestException()
                    .setType(6)
            )
        }
        // cache() keeps a single upstream run and replays its result to every later subscriber.
        val responseSingle =
            RestApiRequestFactory.createPutRequestSingle(
                "preference",
                args,
                body,
                NotificationPreferences::class.java
            )
                .cache()
        // Send the request right away; the cached result is shared with the caller
        responseSingle.subscribe(DoNothingBiConsumer())
        return responseSingle
    }

    fun uploadImage(filePath: String): Single<AucImageUploadResult> {
        // Starts a background wssid renewal that is not awaited, then uploads on the io scheduler.
        renewAccountWssid()
        // A null from the callable completes the Maybe empty, and switchIfEmpty turns that into an
        // IllegalStateException.
        return Maybe.fromCallable(UploadImageCallable(filePath))
            .switchIfEmpty(
                Single.error<String>(
                    IllegalStateException("uploadImage() returns a null String")
                )
            )
            // A body that does not parse fails the Single.
            .map { result -> UploadImageResultParser.apply(result) ?: throw ApiRequestException() }
            .subscribeOn(Schedulers.io())
    }

    fun uploadQnaImage(filePath: String): Single<AucImageUploadResult> {
        // Marks the upload as a QnA image with isQnaImage "1"; the subscriber runs on the io
        // scheduler.
        val qnaImageArgs = mapOf("isQnaImage" to "1")
        return Single.create(QnaImageUploadSubscriber(qnaImageArgs, filePath)).subscribeOn(
            Schedulers.io())
    }

    private fun getCmsQueryParams(
        moduleId: String,
        service: String,
        cmsDataKey: String
    ): Map<String, String> {
        // Three-argument form: fills in property "auction2".
        return getCmsQueryParams("auction2", moduleId, service, cmsDataKey)
    }

    private fun getCmsQueryParams(
        property: String,
        moduleId: String,
        service: String,
        cmsDataKey: String
    ): Map<String, String> {
        // Every CMS query sends ccode "tw". For example, ("auction2", "app_x", "auctionapp", "d1")
        // gives ccode=tw, property=auction2, service=auctionapp, moduleId=app_x and cmsDataKey=d1.
        return mapOf(
            "ccode" to "tw",
            "property" to property,
            "service" to service,
            "moduleId" to moduleId,
            "cmsDataKey" to cmsDataKey
        )
    }

    suspend fun getUserInfo(ecid: String, useCache: Boolean): UserInfo {
        if (useCache) {
            // The cache lookup runs on the main dispatcher. A hit returns at once, with no
            // request.
            var result = withContext(Dispatchers.Main) { getUserInfoFromCache(ecid) }
            if (result != null) {
                return result
            }
        }
        val capybaraService = getCapybaraService(false)
        val info = capybaraService.getUserInfo(ecid)
        // The ecid is stamped onto the fetched info before it is cached, so the cached entry
        // always carries the key it was stored under.
        info.ecid = ecid
        AuctionDataCacheManager.getInstance().setUserInfo(ecid, info)
        return info
    }

    /**
     * Unlike the Class-first overload above, this one tries the custom deserializer first and
     * falls back to convertToModel when it returns null. An empty entry gives an empty Observable,
     * and the cache is read at call time.
     */
    private fun <T : ECDataModel> getCmsContentModelFromCache(
        tClass: Class<T>,
        moduleId: String,
        dataKey: String,
        nodePath: String,
        customDeserializer: ((String) -> T?)? = null
    ): Observable<T>? {
        val cmsCacheKey = moduleId + "_" + dataKey
        val data = CacheUtils.getCacheSynchronized(CacheUtils.CacheConfig.CmsInfo, cmsCacheKey)
        if (data == null || data.isEmpty()) {
            return Observable.empty()
        }
        val customModel = customDeserializer?.invoke(data)?.let { Observable.just(it) }
        if (customModel != null) {
            return customModel
        }
        return convertToModel(data, nodePath, tClass)
    }

    /**
     * A null queryArgs builds the default CMS query, with service "auctionapp". The
     * fetch-and-parse step goes to CmsLambdaContentModelFetcher, and CmsContentCacheFilter applies
     * updateCacheCondition to decide whether the body is cached.
     */
    private fun <T : ECDataModel> getCmsContentModelFromApi(
        tClass: Class<T>,
        moduleId: String,
        dataKey: String,
        nodePath: String,
        queryArgs: Map<String, String>?,
        customDeserializer: ((String) -> T?)?,
        updateCacheCondition: ((T) -> Boolean)?
    ): Observable<T> {
        val args = queryArgs ?: getCmsQueryParams(
            moduleId,
            dataKey
        )

        return RestApiRequestFactory.createGetRequestSingle("get_cms_content", args)
            .toObservable()
            .flatMap(
                CmsLambdaContentModelFetcher(customDeserializer, nodePath, tClass),
                BiFunction<String, T, Pair<String, T>> { body, model -> body to model }
            )
            .doOnNext(CmsContentCacheFilter(updateCacheCondition, moduleId, dataKey))
            .map(PairSecondExtractor())
    }
    /***************************
     * Exceptions and errors
     */
    class CmsException(msg: String?) : JSONException(msg)

    object UserListingConstant {

        /**
         * SOURCE retention keeps these annotations to source-level checks only.
         */
        @Retention(AnnotationRetention.SOURCE)
        @StringDef(
            START_TIME,
            END_TIME,
            CREATE_TIME,
            CURRENT_PRICE,
            TOTAL_BID_TIMES,
            SOLD_QUANTITY
        )
        annotation class SortBy

        @Retention(AnnotationRetention.SOURCE)
        @StringDef(ASC, DESC)
        annotation class SortOrder

        /**
         * These are the literal strings sent to the server; renaming one changes the request.
         */
        const val ASC = "asc"
        const val DESC = "desc"
        const val START_TIME = "startTime"
        const val END_TIME = "endTime"
        const val CREATE_TIME = "createTime"
        const val CURRENT_PRICE = "currentPrice"
        const val TOTAL_BID_TIMES = "totalBidTimes"
        const val SOLD_QUANTITY = "soldQuantity"
    }
}
