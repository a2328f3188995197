package com.yahoo.mobile.client.android.ecauction.client

import android.text.format.DateUtils
import android.util.Log
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.models.CmsCoverPage
import com.yahoo.mobile.client.android.ecauction.models.CmsFlashSalesConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsFreeAdBannerConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsLandingPopup
import com.yahoo.mobile.client.android.ecauction.models.CmsPromoteIcon
import com.yahoo.mobile.client.android.ecauction.models.CmsSearchConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsSellerEvent
import com.yahoo.mobile.client.android.ecauction.models.CmsSocialServiceDialogConfig
import com.yahoo.mobile.client.android.ecauction.models.ECAccountEcid
import com.yahoo.mobile.client.android.ecauction.models.ECCmsDiscoveryStreamBanner
import com.yahoo.mobile.client.android.ecauction.models.ECCmsLiveBanner
import com.yahoo.mobile.client.android.ecauction.models.ECCmsQna
import com.yahoo.mobile.client.android.ecauction.models.ECCmsWebContent
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECDeliveryCmsBanner
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHosts
import com.yahoo.mobile.client.android.ecauction.models.LiveHallBanner
import com.yahoo.mobile.client.android.ecauction.rxjava.FlowableExponentialBackoff
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsStatus
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsType
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.android.monocle.criteria.MNCExtraCriteria
import com.yahoo.mobile.client.android.monocle.criteria.MNCSetOption
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import retrofit2.Response

class ApiClient {

    private val cmsCoverPageProperty = "d_app_cover"

    private val cmsFlashSalesPromoHourlyProperty = "auc_promo_hourly"

    private val cmsFreeAdBannerProperty = "auction_app_freead_banner"

    private val cmsLandingPopupProperty = "app_auc_landing_popup"

    private val cmsPromoteIconProperty = "app_auc_promote_icon"

    private val cmsSearchConfigProperty = "auction_searchfilter"

    private val cmsSellerEventProperty = "app_my_sellerevent"

    private val cmsSocialServiceDialogConfigProperty = "auction_social_service_dialog"

    companion object {
        private var mockYqlClient: ECYQLClient? = null

        /**
         * Logged-out callers all get this one shared stream. It emits a single empty string rather
         * than an error.
         */
        private val emptyEcid = Observable.just("").share()

        private var wssid: String? = null

        private var yqlClient: ECYQLClient? = null
    }

    /**
     * Gets CMS cover page model.
     */
    fun getCmsCoverPage(): Single<CmsCoverPage> {
        val cmsModelFromCache = getCmsContentModelFromCache(
            dataKey = "d1",
            moduleId = cmsCoverPageProperty,
            nodePath = "/result",
            tClass = CmsCoverPage::class.java
        )

        val cmsModelFromApi = getCmsContentModelFromApi(
            cmsCoverPageProperty, "d1",
            "/result", CmsCoverPage::class.java, null, CmsCoverPage::isValid
        )

        // The cache is tried first. The API request is subscribed only if the cache completes
        // without a value, because concat subscribes to its sources one after another. If neither
        // source emits, firstOrError fails with NoSuchElementException.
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
        val cache = getCmsContentModelFromCache(ECCmsDiscoveryStreamBanner::class.java, module_id, dataKey, nodePath)
        // Only API failures are logged here. A cache error would pass through unlogged.
        val api = getCmsContentModelFromApi(
            module_id,
            dataKey,
            nodePath,
            ECCmsDiscoveryStreamBanner::class.java,
            null,
            { banner: ECCmsDiscoveryStreamBanner -> banner.isValid }
        ).doOnError { throwable -> Log.e("ApiClient", "getCmsDiscoveryStreamBanner error: $throwable") }
        return Observable.concat(cache, api).firstOrError()
    }

    /**
     * Gets CMS flash sales config.
     */
    fun getCmsFlashSalesConfig(cmsDataKey: String): Single<CmsFlashSalesConfig> {
        // A body that does not parse into the model fails the Single with ApiRequestException.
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
        // This is read straight from the network with no cache fallback. The model is taken from
        // the g_free_ad_banner fields node.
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
            CmsLandingPopup::isValid
        )
        return Observable.concat(cmsModelFromCache, cmsModelFromApi).firstOrError()
    }

    /**
     * Gets CMS promote icon model.
     */
    fun getCmsPromoteIcon(): Single<CmsPromoteIcon> {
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
            CmsPromoteIcon::isValid
        )
        return Observable.concat(cmsModelFromCache, cmsModelFromApi).firstOrError()
    }

    /**
     * Gets CMS promotion content model.
     */
    fun getCmsPromotionContentModel(moduleId: String, dataKey: String): Single<ECDataModel> {
        // An unknown module id is reported through the returned Single, not thrown, so callers get
        // it in onError.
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
        val moduleId = cmsSearchConfigProperty
        val dataKey = "d1"
        val nodePath = "/"
        val cmsModelFromCache = getCmsContentModelFromCache(
            tClass = CmsSearchConfig::class.java, moduleId = moduleId, dataKey = dataKey, nodePath = nodePath
        )
        // Search config has its own API path instead of the generic one with a validity check, and
        // it still falls back from the cache.
        val cmsModelFromApi = getCmsSearchConfigFromApi(moduleId = moduleId, dataKey = dataKey, nodePath = nodePath)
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
        // Seller events need a custom deserializer, unlike the other CMS models, which pass null.
        val cmsModelFromApi = getCmsContentModelFromApi(
            moduleId, dataKey, nodePath, CmsSellerEvent::class.java, CmsSellerEvent.deserializer,
            CmsSellerEvent::isValid
        )

        return Observable.concat(cmsModelFromCache, cmsModelFromApi).firstOrError()
    }

    /**
     * Get CMS social service dialog config.
     */
    fun getCmsSocialServiceDialogConfig(): Single<CmsSocialServiceDialogConfig> {

        val queryParams = getCmsQueryParams(cmsSocialServiceDialogConfigProperty, "d1")
        val nodePath = "/result/module_setting/sections"

        val cmsModelFromCache = getCmsContentModelFromCache(
            CmsSocialServiceDialogConfig::class.java,
            cmsSocialServiceDialogConfigProperty,
            "d1",
            nodePath,
            null
        )
        // This overload takes explicit query params, built with the same module id and data key as
        // the cache lookup.
        val cmsModelFromApi = getCmsContentModelFromApi(
            CmsSocialServiceDialogConfig::class.java,
            cmsSocialServiceDialogConfigProperty,
            "d1",
            nodePath,
            queryParams,
            null,
            { config: CmsSocialServiceDialogConfig -> config.isValid }
        )
        return Observable.concat(cmsModelFromCache, cmsModelFromApi).firstOrError()
    }

    /**
     * Gets CMS web content model.
     */
    fun getCmsWebContent(moduleId: String, dataKey: String): Single<ECDataModel> {
        val nodePath = getCmsFieldsNodePath("g_sign1")

        val cmsModelFromCache = getCmsContentModelFromCache(
            moduleId = moduleId, dataKey = dataKey, nodePath = nodePath, tClass = ECCmsWebContent::class.java
        )
        val cmsModelFromApi = getCmsContentModelFromApi(
            moduleId, dataKey, nodePath, ECCmsWebContent::class.java,
            null, { webContent: ECCmsWebContent -> webContent.isValid }
        )
        // The cast lets web content share the ECDataModel return type used by
        // getCmsPromotionContentModel.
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

        // Optional filters are added only when they are non-null, so absent ones are left out of
        // the query rather than sent empty. ecid is sent as sellerEcid.
        val queryParams = mutableMapOf(
            "property" to "auction2"
        )

        type?.apply { queryParams["type"] = value }

        groupId?.apply { queryParams["groupId"] = this }

        status?.apply { queryParams["status"] = value }

        ecid?.apply { queryParams["sellerEcid"] = this }

        price?.apply { queryParams["price"] = this.toString() }

        // An empty customCategory is treated the same as null and omitted.
        if (!customCategory.isNullOrEmpty()) {
            queryParams["customCategory"] = customCategory
        }
        queryParams["includeAllStore"] = includeAllStore.toString()

        queryParams["isPublic"] = isPublic.toString()

        // The sort order is fixed, and callers cannot override it.
        queryParams["sortBy"] = "-redeemEndTs"

        queryParams["offset"] = offset.toString()

        // The @IntRange bounds are checked only by lint, so an out-of-range limit or offset is
        // still sent as given.
        queryParams["limit"] = limit.toString()

        return RestApiRequestFactory.createGetRequestSingle(
            action = "cupid_campaigns", queryParams = queryParams, tClass = ECCupidCampaigns::class.java
        )
    }

    /**
     * Gets delivery banners.
     */
    fun getDeliveryBanners(): Single<ECDeliveryCmsBanner> {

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

        // Here an unparseable body gives an empty list instead of an error, unlike the other CMS
        // calls in this class.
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
    fun getECYQLClient(): ECYQLClient {
        // A mock client set here is returned as is, so no ycookies or wssid are applied to it.
        mockYqlClient?.let { return it }

        // The client is built once and kept in the companion, so the trace data, user agent and
        // YQL config are set only at creation. Each timeout is 10 * 1000 = 10000 ms.
        val client = yqlClient ?: ECYQLClient(
            ECSuperEnvironment.getContext(),
            10 * DateUtils.SECOND_IN_MILLIS.toInt(),  // connect timeout
            10 * DateUtils.SECOND_IN_MILLIS.toInt(),  // write timeout
            10 * DateUtils.SECOND_IN_MILLIS.toInt(),  // read timeout
            FeatureControlUtils.isEnableOkHttpLogging(),
            true,
            buildApplicationInterceptors(), buildNetworkInterceptors()
        ).apply {
            setTraceData(createTraceData().toString())

            setUserAgent(getCustomUserAgent())

            setupYQLConfig()

            yqlClient = this
        }

        // This runs on every call, including for a cached client, so a login or logout is picked
        // up by the next request.
        client.setYcookies(ECAccountManager.getInstance().cookies)
        // The wssid is pushed only when non-empty. A null or empty value leaves the client's
        // current wssid untouched.
        if (!wssid.isNullOrEmpty()) {
            client.setWssid(wssid)
        }

        return client
    }
    @VisibleForTesting
    fun getEcidFromApi(): Single<String> {
        // A failed request is retried through FlowableExponentialBackoff before the error reaches
        // subscribers.
        return RestApiRequestFactory.createGetRequestSingle("get_account_ecid", null, ECAccountEcid::class.java)
            .retryWhen(FlowableExponentialBackoff(3, 200))
            .doOnSuccess { accountEcid -> ECAccountManager.getInstance().ecid = accountEcid.ecid }
            .map { accountEcid ->
                val ecid = accountEcid.ecid
                // The ecid is stored in ECAccountManager in doOnSuccess, before this map, so the
                // cache source can find it on a later call.
                ecid
            }
    }

    /**
     * Provides an observable of user ECID.
     *
     * @return The user ECID.
     */
    fun getEcidObservable(): Observable<String> {
        // The login state is read when this method is called, not at subscription. A stream
        // obtained before login keeps emitting the empty string.
        return if (ECAccountManager.getInstance().isNotLogin) {
            emptyEcid
        } else {
            // The cached ecid wins. The API is called only when the cache Maybe completes empty,
            // and the work runs on the io scheduler. share() lets concurrent subscribers of this
            // one returned stream use a single request. Each call to this method builds a new
            // chain.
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
        // The default filter set is applied first, then narrowed to bidding and editor-picked
        // items. Calling applyDefaultFilterSet later would discard these two filters.
        val searchConditionData = MNCSearchConditionData().apply {
            applyDefaultFilterSet()

            filterSet.updateFilter(MNCUiFilter.buildUiFilter { builder -> builder.isBidding = true })

            filterSet.updateFilter(MNCUiFilter.buildUiFilter { builder -> builder.isEditorPicked = true })

            val criteria = MNCExtraCriteria().apply {
                // Each page has 20 hits, so the caller advances offset by 20 per page, for example
                // 0, 20, 40.
                put("hits", 20.toString())
                put("offset", offset.toString())
                put("enabled_ad", 0.toString())
                put("searchChain", "auction")
                // Merge adds editor_flag to any refine value already present instead of replacing
                // it.
                put("refine", "editor_flag", MNCSetOption.Merge)
            }

            extraCriteria = criteria
        }

        // This wraps the callback search in a Single. No scheduler is set, so the search starts on
        // the subscribing thread, and disposing does not cancel it.
        return Single.create { emitter: SingleEmitter<List<MNCProduct>> ->
            MonocleSearchHelper.searchProducts(
                searchConditionData,
                onSuccess = { products -> emitter.onSuccess(products) },
                onError = { throwable -> emitter.onError(throwable) }
            )
        }
    }

    /**
     * Gets the API error from the response.
     */
    @Throws(IOException::class)
    fun Response<*>.getError(): ECError? {
        // The error body is read and consumed here, and it can be read only once, so call this at
        // most once per response. Reading it may throw IOException.
        return StringUtils.fromJson(errorBody()?.string(), ECError::class.java)
    }

    /**
     * Gets the exception from the response.
     */
    @Throws(IOException::class)
    fun Response<*>.getException(): Exception {
        // If the error body cannot be parsed, the exception carries an empty error list rather
        // than null.
        return ApiRequestException(listOfNotNull(getError()))
    }

    /**
     * Gets favorite live hosts.
     */
    fun getFavoriteLiveHosts(offset: Int): Single<ECLiveHosts> {
        // Unlike the editor-picked search, this subscribes on io, so the helper is started off the
        // caller's thread.
        return Single.create { liveHostsEmitter: SingleEmitter<ECLiveHosts> ->
            LiveHostsHelper.getFavoriteLiveHosts(
                offset,
                onSuccess = { liveHosts -> liveHostsEmitter.onSuccess(liveHosts) },
                onError = { throwable -> liveHostsEmitter.onError(throwable) }
            )
        }.subscribeOn(Schedulers.io())
    }
}
