/*
 * Serves as the library's single entry point to its backends. One shared OkHttp client backs the
 * Retrofit services, each built lazily on first use. Every client accessor wraps a mock service
 * when one is set and the real one otherwise, and it builds a fresh client on each access.
 * Callback-style methods return the UUID from the Call.execute extension below. That extension
 * keeps the call in MonocleApiRequestRegistry until a callback fires, which lets cancelRequest
 * abort it. Suspend methods compose these loaders with coroutines, and popular keywords use a
 * direct blocking OkHttp request instead.
 */
package com.yahoo.mobile.client.android.monocle.network

import android.util.Log
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.util.NetworkUtils
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.net.Uri
import android.os.Build
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ImageUploadResult
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeResult
import com.yahoo.mobile.client.android.monocle.model.MNCSmartSearchAssistResult
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismModelType
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonocleFeebeeClient
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonocleGraphQLClient
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonocleImageSearchClient
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonoclePrismClient
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonoclePrismClientV2
import com.yahoo.mobile.client.android.monocle.network.apiclient.MonocleUtherClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.FeebeeService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.GraphQLService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.ImageSearchService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismServiceV2
import com.yahoo.mobile.client.android.monocle.network.retrofit2.UtherService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.toGraphQLProperty
import com.yahoo.mobile.client.android.monocle.network.retrofit2.toGraphQLPropertyV2
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.resume
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import org.json.JSONObject

object MonocleApiClient {
    private const val TAG = "MonocleApiClient"
    @JvmStatic
    fun cancelRequest(requestId: UUID) : Boolean {
        return MonocleApiRequestRegistry.cancelRequest(requestId)
    }

    /**
     * Built when the object is first touched, through any member including cancelRequest.
     * MonocleEnvironment's config and ContextRegistry's application context must therefore be
     * ready before that first access.
     */
    val httpClient: OkHttpClient = createHttpClient()

    /**
     * A non-null mock replaces the matching real service in the client accessors below. Because
     * the accessors read these fields on every call, setting or clearing a mock takes effect on
     * the next request.
     */
    private var mockUtherApiService: UtherService? = null
    private var mockPrismApiService: PrismService? = null
    private var mockPrismApiServiceV2: PrismServiceV2? = null
    private var mockImageSearchService: ImageSearchService? = null
    private var mockGqlApiService: GraphQLService? = null
    private var mockFeebeeService: FeebeeService? = null

    /**
     * The endpoint is read once, on first use. A configured endpoint that is empty falls back to
     * the default of the host environment (MonocleRetrofitServiceBuilder's). Later changes to MNCConfigManager do not reach this service.
     */
    private val utherApiService: UtherService by lazy {
        val endPoint = MNCConfigManager.utherEndPoint
        MonocleRetrofitServiceBuilder(httpClient).run { if (endPoint.isEmpty()) createUtherApiService() else createUtherApiService(endPoint) }
    }

    private val prismApiService: PrismService by lazy {
        val endPoint = MNCConfigManager.prismEndPoint
        MonocleRetrofitServiceBuilder(httpClient).run { if (endPoint.isEmpty()) createPrismApiService() else createPrismApiService(endPoint) }
    }

    private val prismApiServiceV2: PrismServiceV2 by lazy {
        val endPoint = MNCConfigManager.prismEndPointV2
        MonocleRetrofitServiceBuilder(httpClient).run { if (endPoint.isEmpty()) createPrismApiServiceV2() else createPrismApiServiceV2(endPoint) }
    }

    private val imageSearchService: ImageSearchService by lazy {
        val endPoint = MNCConfigManager.imageSearchEndPoint
        MonocleRetrofitServiceBuilder(httpClient).run { if (endPoint.isEmpty()) createImageSearchService() else createImageSearchService(endPoint) }
    }

    private val gqlApiService: GraphQLService by lazy {
        val endPoint = MNCConfigManager.gqlEndPoint
        MonocleRetrofitServiceBuilder(httpClient).run { if (endPoint.isEmpty()) createGqlApiService() else createGqlApiService(endPoint) }
    }

    private val feebeeService: FeebeeService by lazy {
        val endPoint = MNCConfigManager.feebeeEndPoint
        MonocleRetrofitServiceBuilder(httpClient).run { if (endPoint.isEmpty()) createFeebeeService() else createFeebeeService(endPoint) }
    }


    private fun createHttpClient(): OkHttpClient {
        val environment = MonocleEnvironment
        val httpClientConfiguration = environment.config.httpClientConfiguration
        val appContext = ContextRegistry.getApplicationContext()
        val customUserAgent = environment.config.customUserAgent

        // Application interceptors run in the order they were added, so the user-agent interceptor
        // sees each request before the rate limiter does.
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(
                UserAgentInterceptor(
                    appContext,
                    customUserAgent
                )
            )
            .addInterceptor(RateLimitInterceptor())
        // Applied after the defaults, so any timeout it sets on the builder replaces the 10-second
        // values, and any interceptors it adds run after the two above.
        httpClientConfiguration?.applyTo(builder)

        return builder.build()
    }

    @JvmStatic
    fun getAdvancedBackfill(
        productProperties: Map<MNCAppProperty, MNCSearchConditionData>,
        sellerCondition: MNCSearchConditionData?,
        listener: ResponseListener<Map<String, Any>>
    ) : List<UUID> {
        // Filled before this method returns. Each runnable runs on this thread, and the get calls
        // return their id as soon as the request is enqueued.
        val uuids = ArrayList<UUID>()
        // Example: two product properties plus a seller condition gives 3, so the listener fires
        // once, on the third callback, whether success or failure. With no properties and no
        // seller condition the total is 0, and the counter, which starts counting at 1, never
        // matches, so the listener is never called.
        val totalTasks = productProperties.size + if (sellerCondition != null) 1 else 0
        val counter = AtomicInteger(0)
        // Product results are keyed by property.name and the seller result by "merchant_backfill".
        // Results with empty lists and failed calls are left out, so onSuccess may receive an
        // empty map. onFailure of the listener is never called here.
        val result = mutableMapOf<String,Any>()
        val checkAllTaskFinished : () -> Unit = {
            val fetchedTasks = counter.incrementAndGet()
            if (fetchedTasks == totalTasks) {
                listener.onSuccess(result)
            }
        }

        fun createGetProductListRunnable(property: MNCAppProperty, conditionData: MNCSearchConditionData): Runnable {
            return Runnable {
                val uuid = getProductList(property, conditionData, object:
                    ResponseListener<MNCSearchResult> {
                    override fun onFailure(statusCode: Int, msg: String?) {
                        checkAllTaskFinished()
                    }

                    override fun onSuccess(searchResult: MNCSearchResult) {
                        if (searchResult.products.isNotEmpty()) {
                            result[property.name] = searchResult
                        }
                        checkAllTaskFinished()
                    }
                })
                uuids.add(uuid)
            }
        }

        fun createGetMerchantListRunnable(property: MNCAppProperty, conditionData: MNCSearchConditionData): Runnable {
            return Runnable {
                val uuid = getMerchantList(property, conditionData, object:
                    ResponseListener<MNCSearchResult> {
                    override fun onFailure(statusCode: Int, msg: String?) {
                        checkAllTaskFinished()
                    }

                    override fun onSuccess(searchResult: MNCSearchResult) {
                        if (searchResult.sellers.isNotEmpty()) {
                            result["merchant_backfill"] = searchResult
                        }
                        checkAllTaskFinished()
                    }
                })
                uuids.add(uuid)
            }
        }

        val runnableList = mutableListOf<Runnable>()
        productProperties.forEach { entry ->
            runnableList.add(createGetProductListRunnable(entry.key,entry.value))
        }

        if (sellerCondition != null) {
            runnableList.add(createGetMerchantListRunnable(MonocleEnvironment.appProperty, sellerCondition))
        }
        // Each run only enqueues its request, so this loop does not wait for any response.
        runnableList.forEach { it.run() }

        return uuids
    }


    @JvmStatic
    fun fetchPopularKeywords(categoryId: String?, categoryLevel: Int?): List<String>? {
        val appProperty = MonocleEnvironment.appProperty

        // Returns null when popular keywords are disabled for the app property.
        if (!appProperty.isEnablePopularKeywords) {
            return null
        }

        // searchPropertyIndex must be a valid MNCProperty ordinal. This lookup sits outside the
        // try below, so an out-of-range index throws to the caller.
        val searchProperty = MNCProperty.values()[appProperty.searchPropertyIndex].value

        val uri = Uri.Builder()
            .scheme("https")
            .authority("tw.search.ec.yahoo.com")
            .path("/api/egs/v2/hotkw")
            .appendQueryParameter("type", "daily")
            .appendQueryParameter("property", searchProperty).apply {
                // Example: categoryId "123" with level 2 adds cid=123 and level=2. A level of 0 or
                // below, or null, adds no level parameter. An empty categoryId is still sent as an
                // empty cid.
                if (categoryId != null) {
                    appendQueryParameter("cid", categoryId)
                }
                if (categoryLevel != null && categoryLevel > 0) {
                    appendQueryParameter("level", categoryLevel.toString())
                }
            }.build()

        val request = Request.Builder()
            .url(uri.toString())
            .build()

        try {
            // This is OkHttp's blocking execute, not the listener-based extension below, so it
            // runs on the calling thread with the shared client's timeouts and interceptors.
            val response = httpClient.newCall(request).execute()
            return response.body?.let {
                // Expects a JSON object with a "keywords" array of strings. For example,
                // {"keywords":["a","b"]} yields ["a","b"]. A null body, bad JSON, a missing array,
                // or any network error ends in the catch, is printed, and makes the method return
                // null.
                JSONObject(it.string()).getJSONArray("keywords").run {
                    ArrayList<String>().apply {
                        for (i in 0 until this@run.length()) {
                            add(this@run.getString(i))
                        }
                    }
                }
            } ?: throw IllegalStateException("body is null")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun getMerchantList(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        listener: ResponseListener<MNCSearchResult>
    ): UUID {
        return utherClient.getMerchantList(property, conditionData, listener)
    }


    @JvmStatic
    fun getProductList(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        listener: ResponseListener<MNCSearchResult>
    ): UUID {
        return utherClient.getProductList(property, conditionData, listener)
    }

    /**
     * Each access builds a new MonocleGraphQLClient around whichever service is current. Callers
     * that want one client for several calls should keep the returned value, as
     * getSearchAssistWithCategory does.
     */
    internal val gqlClient: MonocleGraphQLClient get() {
        val service = mockGqlApiService ?: gqlApiService
        return MonocleGraphQLClient(service)
    }

    private fun getPrismClient(): MonoclePrismClient {
        val service = mockPrismApiService ?: prismApiService
        return MonoclePrismClient(service)
    }

    private fun getPrismClientV2(): MonoclePrismClientV2 {
        val service = mockPrismApiServiceV2 ?: prismApiServiceV2
        return MonoclePrismClientV2(service)
    }

    private fun getImageSearchClient(): MonocleImageSearchClient {
        val service = mockImageSearchService ?: imageSearchService
        return MonocleImageSearchClient(service)
    }

    internal val utherClient: MonocleUtherClient get() {
        val service = mockUtherApiService ?: utherApiService
        return MonocleUtherClient(service)
    }

    internal val feebeeClient: MonocleFeebeeClient get() {
        val service = mockFeebeeService ?: feebeeService
        return MonocleFeebeeClient(service)
    }

    /**
     * Formats the agent as package/version/Android/SDK level, for example
     * "com.example.app/1.2/Android/33". If the package lookup throws, the version part is empty,
     * giving "com.example.app//Android/33".
     */
    fun getDefaultUserAgent(): String {
        val context = ContextRegistry.getApplicationContext()
        val packageName = context.getPackageName()
        val packageVersion = try {
            context.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (err: Throwable) {
            ""
        }
        val osVersion = Build.VERSION.SDK_INT
        return "$packageName/$packageVersion/Android/$osVersion"
    }

    fun getFeaturedProductsByCategory(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        listener: ResponseListener<MNCSearchResult>?
    ) = utherClient.getFeaturedProductsByCategory(property, conditionData, listener)

    fun getFeaturedProductsByTaxonomy(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData,
        listener: ResponseListener<MNCSearchResult>?
    ) = utherClient.getFeaturedProductsByTaxonomy(property, conditionData, listener)

    fun getModelInfoForImageSearch(
        callback: ResponseListener<ModelInfo>
    ) = getImageSearchClient().getModelInfo(callback)

    /**
     * price compare
     */
    suspend fun getPriceCompareProducts(
        conditionData: MNCPartnerSearchConditionData,
        shouldLoadHotProducts: Boolean = true
    ) : PriceCompareResult = coroutineScope {
        // Hot products (Uther) and the Feebee products load together; a failure of either throws.
        loadPriceCompareResultWithProducts(
            { fetchPriceCompareProducts(it, shouldLoadHotProducts) },
            conditionData,
            ::fetchPriceCompareResult,
            ::fetchSimilarProductCount
        )
    }

    fun getPriceCompareGroupProducts(
        conditionData: MNCPartnerSearchConditionData,
        listener: ResponseListener<PriceCompareResult>?
    ) = feebeeClient.getGroupProducts(conditionData, listener)

    fun getPriceComparePopularKeywords(
        listener: ResponseListener<List<String>>?
    ) = feebeeClient.getPopularKeywords(listener)

    fun getPriceCompareSimilarProducts(
        conditionData: MNCPartnerSearchConditionData,
        listener: ResponseListener<PriceCompareResult>?
    ) = feebeeClient.getSimilarProducts(conditionData, listener)

    fun getRecommendedItemsFromImage(
        property: MNCProperty,
        productId: String,
        listener: ResponseListener<MNCPrismResult>
    ) : UUID {
        // The flag is read on every call, unlike the endpoints, which are read once. Toggling it
        // switches between the V2 and V1 Prism clients for the next request.
        return if (MNCConfigManager.isEnablePrismV2) {
            getPrismClientV2().getRecommendedItems(PrismModelType.Image, property, productId, listener)
        } else {
            getPrismClient().getRecommendedItemsFromImageSearch(property, productId, listener)
        }
    }

    fun getRecommendedItemsFromViewAlsoView(
        property: MNCProperty,
        productId: String,
        listener: ResponseListener<MNCPrismResult>
    ) : UUID {
        return if (MNCConfigManager.isEnablePrismV2) {
            getPrismClientV2().getRecommendedItems(PrismModelType.ViewAlsoView, property, productId, listener)
        } else {
            getPrismClient().getRecommendedItemsFromViewAlsoView(property, productId, listener)
        }
    }

    fun getSearchAssistWithCategory(
        query: String,
        cid: String? = null,
        levels: String,
        hits: String = "4",
        limit: String = "10",
        spaceId: String? = null,
        listener: ResponseListener<MNCSuggestionResult>?
    ) : UUID {
        // Uses the environment's app property converted with toGraphQLPropertyV2.
        // getSmartSearchAssist uses toGraphQLProperty instead.
        val property = MonocleEnvironment.appProperty
        val gqlProperty = property.toGraphQLPropertyV2()
        val gqlClient = this.gqlClient
        // Strings that are not numbers become null: hits "4" gives 4, and "abc" gives null. levels
        // "1,2,x" gives [1, 2]. An empty levels string gives an empty list, because the single
        // empty piece does not parse.
        return gqlClient.getSearchAssistWithCategory(
            gqlProperty,
            query,
            hits.toIntOrNull(),
            cid,
            levels.split(",").mapNotNull { it.toIntOrNull() },
            limit.toIntOrNull(),
            spaceId,
            listener
        )
    }

    fun getSearchResultForImageSearch(
        requestId: String,
        modelVersion: Int,
        detectedCategory: Int,
        property: String,
        limit: Int,
        callback: ResponseListener<MNCPrismResult>
    ) = getImageSearchClient().getSearchResult(requestId, modelVersion, detectedCategory, property, limit, callback)

    /**
     * Fresh LoadSearchResult and LoadFeaturedProducts loaders are created for each call, so no
     * loader state carries over between searches.
     */
    suspend fun getSearchResultWithFeatureProducts(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData
    ) : MNCSearchResult? =
        loadSearchResultWithFeatured(property, conditionData, LoadSearchResult(), LoadFeaturedProducts())

    fun getSmartCollectionThemes(
        listener: ResponseListener<MNCSmartCollectionThemeResult>
    ) = gqlClient.getSmartCollectionThemes(listener)

    fun getSmartSearchAssist(
        keywords: String,
        cid: String? = null,
        clv: Int? = null,
        listener: ResponseListener<MNCSmartSearchAssistResult>?
    ) : UUID {
        val property = MonocleEnvironment.appProperty
        val gqlProperty = property.toGraphQLProperty()
        return gqlClient.getSmartSearchAssist(gqlProperty, keywords, cid, clv, listener)
    }

    fun sendPriceCompareClickEvent(
        title: String,
        url: String,
        type: String,
        providerId: String,
        listener: ResponseListener<ResponseBody>?
    ) = feebeeClient.sendClickEvent(title, url, type, providerId, listener)

    /**
     * The mocks use the same httpClient as the real services, so timeouts and interceptors still
     * apply. Only the Uther, both Prism, image search and Feebee services are pointed at the
     * endpoint. The lazy real services are left as they are.
     */
    fun startMockService(endPoint: String) {
        MonocleRetrofitServiceBuilder(httpClient).run {
            mockUtherApiService = createUtherApiService(endPoint)
            mockPrismApiService = createPrismApiService(endPoint)
            mockPrismApiServiceV2 = createPrismApiServiceV2(endPoint)
            mockImageSearchService = createImageSearchService(endPoint)
            mockFeebeeService = createFeebeeService(endPoint)
        }
    }

    /**
     * Later client accessor calls fall back to the real services, and any not yet used are created
     * on that first use.
     */
    fun stopMockService() {
        mockUtherApiService = null
        mockPrismApiService = null
        mockPrismApiServiceV2 = null
        mockImageSearchService = null
        mockFeebeeService = null
    }

    fun updateRoiForImageSearch(roi: String, imageUrl: String, callback: ResponseListener<ImageUploadResult>) =
        getImageSearchClient().updateRoi(roi, imageUrl, callback)

    fun uploadImageForImageSearch(roi: String, image: File, callback: ResponseListener<ImageUploadResult>) =
        getImageSearchClient().uploadImage(roi, image, callback)
}

/**
 * Registers the call before enqueueing it, so the returned id can cancel the request while it is
 * in flight. Each callback unregisters the id before it notifies the listener.
 */
fun <T> Call<T>.execute(listener: IMNCApiCallback<T>): UUID {
    val requestId = MonocleApiRequestRegistry.createRequestId(this)
    this.enqueue(object : Callback<T> {
        private fun parseException(throwable: Throwable): Pair<Int, String> {
            val errorCode: Int
            val errorMessage: String

            // Checked in this order, so when no network is available even a timeout or an unknown
            // host is reported as -1. After that come -2 for an unknown host and -3 for a timeout,
            // matched on the throwable or its direct cause.
            if (!NetworkUtils.isNetworkAvailable(ContextRegistry.getApplicationContext())) {
                errorCode = -1
                errorMessage = "NoNetworkConnectionException"
            } else if (throwable is UnknownHostException || throwable.cause is UnknownHostException) {
                errorCode = -2
                errorMessage = UnknownHostException::class.java.simpleName
            } else if (throwable is SocketTimeoutException || throwable.cause is SocketTimeoutException) {
                errorCode = -3
                errorMessage = SocketTimeoutException::class.java.simpleName
            } else if (throwable.message?.contains("Canceled") == true) {
                errorCode = -11
                errorMessage = "Canceled"
            } else {
                errorCode = 0
                errorMessage = "UnKnownException"
            }

            return Pair(errorCode, errorMessage)
        }

        override fun onFailure(call: Call<T>, throwable: Throwable) {
            MonocleApiRequestRegistry.removeCompletedRequest(requestId)

            val exception = parseException(throwable)
            if(MNCConfigManager.isDebug) {
                Log.e("[ApiClient]", "error : $throwable")
            }

            listener.onFailure(exception.first, exception.second)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            MonocleApiRequestRegistry.removeCompletedRequest(requestId)

            try {
                // A non-2xx status, or a 2xx response with a null body, reaches the catch. The
                // listener then gets onFailure with the HTTP code and message, for example 404
                // with that response's message.
                if (response.isSuccessful) {
                    val body = response.body() ?: throw IllegalStateException("response body is null")
                    listener.onSuccess(body)
                } else {
                    throw IOException("response is failed")
                }
            } catch (e: Throwable) {
                if(MNCConfigManager.getInstance().isDebug) {
                    Log.e("[ApiClient]", "error :$e")
                    e.printStackTrace()
                }

                listener.onFailure(response.code(), response.message())
            }
        }
    })

    return requestId
}
