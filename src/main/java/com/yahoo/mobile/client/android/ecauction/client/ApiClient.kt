package com.yahoo.mobile.client.android.ecauction.client

import androidx.annotation.IntRange
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.account.ExpiryCookieInterceptor
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.models.CmsSearchConfig
import com.yahoo.mobile.client.android.ecauction.models.ECCmsGridContent
import com.yahoo.mobile.client.android.ecauction.models.ECCmsPromotionMainContent
import com.yahoo.mobile.client.android.ecauction.models.ECCmsRegContent
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECDesignSellers
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase
import com.yahoo.mobile.client.android.ecauction.models.SecondLoginChallengeResult
import com.yahoo.mobile.client.android.ecauction.network.RetrofitServiceFactory
import com.yahoo.mobile.client.android.ecauction.network.retrofit.CapybaraService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.EcSearchService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.GraphQLPostBody
import com.yahoo.mobile.client.android.ecauction.network.retrofit.GraphQLService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.MAPIService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PrismService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PublicAPIService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.UtherService
import com.yahoo.mobile.client.android.ecauction.util.CacheUtils
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ApiClient {

    private const val STREAM_PARTNER_LIVE_HOUSE = "LH"

    private const val TAG = "ApiClient"

    private val emptyEcid: Observable<String> = Observable.just("").share()

    private lateinit var wssid: String

    private var yqlClient: ECYQLClient? = null

    // For unit test mocking
    private var mockYqlClient: ECYQLClient? = null
    private var mockGraphQLService: GraphQLService? = null
    private val mockEcSearchService: EcSearchService? = null
    private var mockPrismService: PrismService? = null
    private var mockPublicAPIService: PublicAPIService? = null
    private var mockMapiService: MAPIService? = null
    private var mockUtherService: UtherService? = null
    private var mockCapybaraService: CapybaraService? = null

    private fun buildApplicationInterceptors(): List<Interceptor> {
        return listOf(ExpiryCookieInterceptor(lazyOf(ECAccountManager.getInstance())))
    }

    private fun buildNetworkInterceptors(): List<Interceptor> {
        return FlipperProvider.createNetworkInterceptor()?.let { listOf(it) } ?: emptyList()
    }

    /**
     * Application interceptors run once per call, and network interceptors run per network
     * request. When FlipperProvider returns no interceptor, none is added.
     */
    private val httpClient: Lazy<OkHttpClient> = lazy {
        val builder = OkHttpClient.Builder()
        buildApplicationInterceptors().forEach { builder.addInterceptor(it) }
        buildNetworkInterceptors().forEach { builder.addNetworkInterceptor(it) }
        builder.build()
    }

    /**
     * Every service below shares this one client, so all of them go through the cookie-expiry
     * interceptor.
     */
    private val retrofitServiceFactory: Lazy<RetrofitServiceFactory> = lazy {
        RetrofitServiceFactory(httpClient.value)
    }

    private val graphQLService: Lazy<GraphQLService> = lazy {
        retrofitServiceFactory.value.createPushService(
                GraphQLService::class.java)
    }

    private val publicAPIService: Lazy<PublicAPIService> = lazy {
        retrofitServiceFactory.value.createPublicService(PublicAPIService::class.java)
    }

    private val mapiService: Lazy<MAPIService> = lazy {
        retrofitServiceFactory.value.createMAPIService(MAPIService::class.java)
    }

    private val searchService: Lazy<EcSearchService> = lazy {
        retrofitServiceFactory.value.createSearchService((EcSearchService::class.java))
    }

    private val prismService: Lazy<PrismService> = lazy {
        retrofitServiceFactory.value.createPrismService((PrismService::class.java))
    }

    private val utherService: Lazy<UtherService> = lazy {
        retrofitServiceFactory.value.createUtherService((UtherService::class.java))
    }

    private val capybaraWithCookieService: Lazy<CapybaraService> = lazy {
        retrofitServiceFactory.value.createCapybaraWithCookieService((CapybaraService::class.java))
    }

    private val capybaraService: Lazy<CapybaraService> = lazy {
        retrofitServiceFactory.value.createCapybaraService((CapybaraService::class.java))
    }

    private val BY_PASS_PERMISSION_CHECK_INSTANCE = ECPermissionCheckResult().also {
        it.message = "success"
    }

    /**
     * cms content key is "moduleId_moduleDataKey"
     */
    internal fun cacheCmsContent(moduleId: String, moduleDataKey: String, json: String) {
        // This key format must match the one built in getCmsContentModelFromCache, or every cache
        // read misses.
        val key = "${moduleId}_${moduleDataKey}"
        CacheUtils.setCacheSynchronized(CacheUtils.CacheConfig.CmsInfo, key, json)
    }

    internal fun cacheCmsDesignContent(json: ECDesignSellers) {
        StringUtils.toJson(json)?.let {
            CacheUtils.setCache(CacheUtils.CacheConfig.DesignSellers, it)
        }
    }

    private fun changeListingStatus(listingId: String, opType: String): Single<ECPostResponseBase> {
        // The dollar signs are escaped, so the key is the literal placeholder $LISTING_ID$ in the
        // request path template.
        val queryParams = Collections.singletonMap("\$LISTING_ID\$", listingId)
        val bodyData = Collections.singletonMap("op", opType)
        val bodyString = StringUtils.toJson(bodyData)
        return RestApiRequestFactory.createPostRequestSingle(
                "change_listing_status", queryParams, bodyString, ECPostResponseBase::class.java)
    }

    /**
     * For example, ["a", "b"] becomes "(#a #b)". A null or empty list gives an empty string.
     */
    private fun composeHashTagsToQueryArgument(hashTags: List<String>?): String {
        if (hashTags == null || hashTags.isEmpty()) return ""
        val hashTagsForYql = hashTags
                .map { "#$it" }
                .joinToString(prefix = "(", postfix = ")", separator = " ")
        return hashTagsForYql
    }

    // @Return the observable will emit only 1 item
    internal fun <T : ECDataModel> convertToModel(json: String, fieldNodePath: String,
                                                  clazz: Class<T>): Observable<T> {
        // Emits exactly one item and completes, or errors with ApiRequestException when the path
        // is missing or parsing yields null. Parsing runs on the computation scheduler.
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
     * A JSONException is only logged, so the returned object may be partially filled.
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
     * A JSON failure maps to an ApiRequestException of type 2. A reply whose message is not
     * "success" gives false, not an error.
     */
    private fun followSeller(sellerEcids: List<String>): Single<Boolean> {
        val jsonObject = JSONObject()
        val jsonSellerEcids = JSONArray(sellerEcids)
        try {
            jsonObject.put("sellerEcids", jsonSellerEcids)
        } catch (e: JSONException) {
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

    /**
     * A failed challenge becomes an error rather than a false result. Only a pass stores the flag
     * in preferences.
     */
    private fun get2ndLoginChallengeResultFromApi(): Single<SecondLoginChallengeResult> {
        return RestApiRequestFactory.createGetRequestSingle("check_2lc", null, SecondLoginChallengeResult::class.java)
                .map { result ->
                    if (result.is2ndLoginChallengePassed) {
                        PreferenceUtils.cache2ndLoginChallengePassedFlag()
                        result
                    } else throw ApiRequestException()
                }
    }

    // Get cached result of second login challenge
    // No cached result -> empty
    private fun get2ndLoginChallengeResultFromCache(): Observable<SecondLoginChallengeResult> {
        // Testers on the bypass list get a synthetic passed result without any API call.
        return if (PreferenceUtils.hasPassed2ndLoginChallenge() ||
                ECAuctionActivity.checkBypass2ndLoginChallengeTester()) {
            val result = SecondLoginChallengeResult()
            result.set2ndLoginChallengePassed(true)
            Observable.just(result)
        } else {
            Observable.empty()
        }
    }

    /**
     * A mock service, when set, wins over both real services. Cookies are sent by default.
     */
    private fun getCapybaraService(withCookie: Boolean = true): CapybaraService {
        return mockCapybaraService ?:
        if (withCookie) capybaraWithCookieService.value else capybaraService.value
    }

    private fun <T : ECDataModel> getCmsContentModelFromApi(
            moduleId: String,
            moduleDataKey: String,
            nodePath: String,
            clazz: Class<T>,
            deserializer: Function<String, T>?,
            predicate: Predicate<T>): Observable<T> {
        // The flatMap result selector pairs the raw body with its parsed model, so the raw JSON is
        // written to the cache only after the predicate accepts the model. A rejected model throws
        // inside doOnNext, so nothing is cached and the stream errors.
        return RestApiRequestFactory
                .createGetRequestSingle("get_cms_content",
                        getCmsQueryParams(moduleId, moduleDataKey))
                .toObservable()
                .flatMap(Function<String, Observable<T>> { contentString ->
                    if (deserializer != null) {
                        // A custom deserializer bypasses nodePath and clazz. If it returns null,
                        // fromCallable turns that into an error.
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
                                .setExtraInfo("moduleId", moduleId)
                                .setExtraInfo("moduleDataKey", moduleDataKey)
                    }
                }
                .map { it.second }
    }

    private fun <T : ECDataModel> getCmsContentModelFromCache(
            moduleId: String,
            moduleDataKey: String,
            nodePath: String,
            clazz: Class<T>): Observable<T> {
        // Same "moduleId_moduleDataKey" key as cacheCmsContent. The app name is not part of it, so
        // "auctionapp" and "myauction" content with equal ids share one entry.
        val cmsKey = "${moduleId}_${moduleDataKey}"
        val json = CacheUtils.getCacheSynchronized(CacheUtils.CacheConfig.CmsInfo, cmsKey)
        // A null or empty entry yields an empty stream, so concat moves on to the API.
        return if (json == null || json.isEmpty()) {
            Observable.empty()
        } else {
            convertToModel(json, nodePath, clazz)
        }
    }

    internal fun getCmsFieldsNodePath(nodeName: String): String {
        // Rejects blank names and names with a leading slash, which would produce a double slash.
        // For example, "g_sign1" gives "/result/module_setting/sections/m1/grids/g_sign1/fields".
        if (nodeName.isBlank() || nodeName.startsWith("/"))
            throw IllegalArgumentException("argument \"nodeName\" should not be null, empty, or start with backslash (/).")

        return listOf("/result/module_setting/sections/m1/grids", nodeName, "fields").joinToString("/")
    }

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
                        Predicate<ECCmsGridContent> { it.checkValid })

        // concat subscribes to the API only when the cache source completes empty, and
        // firstOrError keeps the first item. A cache hit therefore skips the network and never
        // refreshes the entry. A cache entry that fails to parse errors out here instead of
        // falling through to the API.
        return Observable.concat(cacheAPi, cmsGridContentApi)
                .cast(ECDataModel::class.java)
                .firstOrError()
    }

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

    private fun getCmsQueryParams(moduleId: String,
                                  cmsDataKey: String): Map<String, String> {
        // Defaults the app name to "auctionapp".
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

    private fun getCmsSearchConfigFromApi(moduleId: String, moduleDataKey: String, payloadPath: String):
            Observable<CmsSearchConfig> {

        // Unlike getCmsContentModelFromApi, any body that parses is cached, with no validation
        // step.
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

    private fun getEcidFromCache(): Maybe<String> {
        val ecid = PreferenceUtils.getAccountEcid()?.ecid
        // A null or empty ecid yields an empty Maybe rather than an error.
        return if (ecid == null || ecid.isEmpty())
            Maybe.empty() else Maybe.just(ecid)
    }

    private fun getGraphQLService(): GraphQLService {
        return mockGraphQLService ?: graphQLService.value
    }

    /**
     * Returns the object itself so Java callers keep working.
     */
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

        // Both counts are sent as strings while withDetail stays a boolean. The IntRange bounds
        // are only lint hints and are not checked at runtime.
        val postBody = GraphQLPostBody(
                mapOf(
                        "withDetail" to withDetail,
                        "detailCount" to detailCount.toString(),
                        "listingCount" to listingCount.toString()
                )
        )

        // The cache is written in map, before subscribers see the result. Logging runs after
        // success is delivered, and errors are printed and still propagated.
        return getGraphQLService()
                .getCmsDesign(postBody)
                .map { designSellers ->
                    cacheCmsDesignContent(designSellers)
                    designSellers
                }
                .doOnError { it.printStackTrace() }
                .doAfterSuccess { designSellers ->
                    StringUtils.logToLogcat(designSellers)
                }
    }

    private fun getStarSellersFromCache(): Maybe<ECDesignSellers> {
        val cacheString = CacheUtils.getCache(CacheUtils.CacheConfig.DesignSellers)
        // Returns empty when the cached string is missing, empty, or fails to parse.
        if (cacheString.isNullOrEmpty()) return Maybe.empty()
        return StringUtils.fromJson(cacheString, ECDesignSellers::class.java)
                ?.let { Maybe.just(it) }
                ?: Maybe.empty()
    }

}
