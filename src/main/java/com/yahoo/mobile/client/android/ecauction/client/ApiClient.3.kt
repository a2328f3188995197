package com.yahoo.mobile.client.android.ecauction.client

import android.util.Log
import androidx.annotation.IntRange
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.models.BoothSubscriptionStatus
import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribe
import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribeState
import com.yahoo.mobile.client.android.ecauction.models.BuyeeList
import com.yahoo.mobile.client.android.ecauction.models.CartList
import com.yahoo.mobile.client.android.ecauction.models.CmsAnyDoorConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsCouponConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsEditorPickedBiddingProductsConfig
import com.yahoo.mobile.client.android.ecauction.models.ECAccountWssid
import com.yahoo.mobile.client.android.ecauction.models.ECAdvertisements
import com.yahoo.mobile.client.android.ecauction.models.ECAllStoreSetting
import com.yahoo.mobile.client.android.ecauction.models.ECBiddedListings
import com.yahoo.mobile.client.android.ecauction.models.ECCarriers
import com.yahoo.mobile.client.android.ecauction.models.ECCategories
import com.yahoo.mobile.client.android.ecauction.models.ECCategory
import com.yahoo.mobile.client.android.ecauction.models.ECCmsCannedMessages
import com.yahoo.mobile.client.android.ecauction.models.ECCmsChatGuidance
import com.yahoo.mobile.client.android.ecauction.models.ECRatingMessages
import com.yahoo.mobile.client.android.ecauction.models.ECWithdraw
import com.yahoo.mobile.client.android.ecauction.models.RatingInfo
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.ecauction.util.extension.MNCExtraCriteriaFactory
import com.yahoo.mobile.client.android.monocle.criteria.MNCExtraCriteria
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * Stateless singleton: every member builds a new request on each call or property read, and
 * nothing is cached between calls.
 */
object ApiClient {
    /**
     * Issue get_wssid to get wssid
     */
    val accountWssid: Single<String>
        get() = RestApiRequestFactory.createGetRequestSingle("get_wssid", null, ECAccountWssid::class.java)
                .retryWhen { errors -> errors.take(1) }
                .map { it.wssid }
                .doOnSuccess { setClientWssid(it) }

    /**
     * As a getter, each read creates a fresh Single, so every subscription to a newly read value
     * issues its own request.
     */
    val accountWithdraw: Single<ECWithdraw>
        get() = RestApiRequestFactory.createGetRequestSingle<ECWithdraw>("myaccountwithdraw", null, ECWithdraw::class.java)

    fun getAdvertisements(categoryId: String): Single<ECAdvertisements> {
        val params = mapOf(
                "categoryId" to categoryId,
                "type" to "mip")
        return RestApiRequestFactory.createGetRequestSingle("get_advertisement", params, ECAdvertisements::class.java)
    }

    fun getAllStoreSetting(categoryId: String?): Single<ECAllStoreSetting> {
        // A null category leaves the key out entirely rather than sending an empty value.
        val params = mutableMapOf<String, String>()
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
        // Paging values are sent as decimal strings, for example offset 20 and limit 10 become
        // "20" and "10".
        val params = mapOf(
                "type" to type.value,
                "offset" to offset.toString(),
                "limit" to limit.toString()
        )
        return RestApiRequestFactory.createGetRequestSingle("get_bidded_listings", params, ECBiddedListings::class.java)
    }

    suspend fun getBoothAboutMe(ecid: String) = getCapybaraService(false).getBoothAboutMe(ecid)

    /**
     * Get information for storefront
     */
    suspend fun getBoothInfo(ecid: String) = getCapybaraService(false).getBoothInfo(ecid)

    /**
     * Get the search result of storefront based on search params
     */
    fun getBoothListings(sellerId: String, categoryId: String?, categoryLevel: Int, offset: Int, count: Int): Single<MNCSearchResult> {
        // Passing no custom fields means only the default offset and hits criteria are sent.
        return getBoothListingsWithCustomFields(mapOf(), sellerId, categoryId, categoryLevel, offset, count)
    }

    /**
     * Get the search result of storefront based on search params and custom params
     */
    fun getBoothListingsWithCustomFields(customFields: Map<String, String>, sellerId: String, categoryId: String?, categoryLevel: Int, offset: Int, count: Int): Single<MNCSearchResult> {
        val data = SearchConditionDataHelper.newInstance()
                .apply {
                    seller = MNCSeller.buildSeller {
                        id = sellerId
                    }
                    category = MNCCategory.buildCategory {
                        id = categoryId
                        level = categoryLevel
                    }
                    // The ad filter is updated after the default filter set is applied, so it is
                    // set on top of those defaults.
                    applyDefaultFilterSet()
                    filterSet.updateFilter(MNCUiFilter.buildUiFilter {
                        id = MNCUiFilterSet.BUIDL_EXCLUDE_NO_AD
                    })
                    // Custom fields are added after offset and hits, so a custom "offset" or
                    // "hits" key overrides the paging arguments.
                    extraCriteria = MNCExtraCriteriaFactory.withDefaults(
                            MNCExtraCriteria(), mapOf(
                            "offset" to offset.toString(),
                            "hits" to count.toString()
                    ) + customFields
                    )
                }
        // tryOnError is used so an error arriving after disposal is dropped instead of going to
        // the global RxJava error handler.
        return Single.create { singleEmitter ->
            MNCSearchApi.search(
                    data,
                    { result -> singleEmitter.onSuccess(result) },
                    { throwable -> singleEmitter.tryOnError(throwable) }
            )
        }
    }

    suspend fun getBoothRatingInfo(ecid: String): RatingInfo = getCapybaraService(false).getRatingInfo(ecid)

    /**
     * Get the selling chart products of the storefront
     */
    fun getBoothSellingChartsProducts(sellerId: String): Single<MNCSearchResult> {
        // Category "0" at level 0 with offset 0 and count 10 asks for the first ten results across
        // the whole storefront, ranked by the sort and rw_vespa fields.
        return getBoothListingsWithCustomFields(mutableMapOf<String, String>()
                .apply {
                    put("sort", "rel")
                    put("rw_vespa", "MLRAUCPOPV2")
                }, sellerId, "0", 0, 0, 10)
    }

    @Throws(IOException::class)
    suspend fun getBoothSubscriptionStatus(ecid: String): BoothSubscriptionStatus? {
        val response = getCapybaraService().getBoothSubscriptionStatus(ecid)
        // Only 200 counts as success; any other status, including other 2xx codes, is turned into
        // an exception.
        if (response.code() == 200) {
            // A 200 with no body passes null on to fromJson.
            return StringUtils.fromJson(response.body()?.toString(), BoothSubscriptionStatus::class.java)
        } else {
            throw getException(response)
        }
    }

    fun getBroadcastSubscribeState(): Single<BroadcastSubscribeState> {
        // blockingGet runs when this method is called, not on subscription, so the calling thread
        // waits until the ECID is available.
        val params = mapOf(
                "\$ECID\$" to ECAccountManager.getInstance().ecidSingle.blockingGet()
        )
        // The feature flag is read once, when the Single is built; toggling it later does not
        // affect an already built request.
        val itemId = if (FeatureControlUtils.isEnablePowerPack()) "im_subscribe_state_v2" else "im_subscribe_state"
        // The dollar signs are escaped so the key keeps its literal "$ECID$" form.
        return RestApiRequestFactory.createGetRequestSingle(itemId, params, BroadcastSubscribe::class.java)
                .map(BroadcastSubscribe::broadcast)
    }

    fun getBuyeeList(): Single<BuyeeList> {
        return RestApiRequestFactory.createGetRequestSingle("buyee", BuyeeList::class.java)
    }

    fun getBuyeeListByCatId(catId: String): Single<BuyeeList> {
        return RestApiRequestFactory.createGetRequestSingle(
                "buyee_cat_id",
                mapOf("\$CAT_ID\$" to catId),
                BuyeeList::class.java)
    }

    fun getCannedRatingMessages(ecid: String): Single<ECRatingMessages> {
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
        // Any request or parse error becomes an empty completion, so callers cannot tell a failure
        // from a missing category.
        return RestApiRequestFactory.createGetRequestSingle("get_category", param, ECCategory::class.java, "/category")
                .toMaybe()
                .onErrorComplete()
    }

    fun getCategoryPath(categoryId: String): Maybe<ECCategories> {
        val param = mapOf("catId" to categoryId)
        // Errors are swallowed into an empty completion, as in getCategory.
        return RestApiRequestFactory.createGetRequestSingle("get_category_path", param, ECCategories::class.java)
                .toMaybe()
                .onErrorComplete()
    }

    /**
     * The category object from the first request is changed in place to hold the path, then
     * returned; both requests subscribe on the io scheduler.
     */
    fun getCategoryWithPath(categoryId: String): Single<ECCategory> {
        // Both Maybes complete empty on error, so toSingle turns any failure into
        // NoSuchElementException and the original error is lost.
        return Single.zip(
                getCategory(categoryId).toSingle(),
                getCategoryPath(categoryId).toSingle(),
                BiFunction<ECCategory, ECCategories, ECCategory> { category, categoryPath ->
                    category.apply { path = categoryPath }
                }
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
    ): Single<TDSMessages> = Single.create { emitter: SingleEmitter<TDSMessages> ->
        TDSMessageApi.getMessages(
                chatId, channelType, msgId, msgType,
                content, createdTsBegin, createdTsEnd,
                isAscending, senderId, offset, limit,
                { messages -> emitter.onSuccess(messages) },
                { throwable -> emitter.tryOnError(throwable) }
        )
    }

    /**
     * Returns the suggestion canned messages
     */
    fun getChatMessageShortcut(): Single<List<String>> =
            RestApiRequestFactory.createGetRequestSingle("get_cms_content",
                    getCmsQueryParams("app_auc_IMshortcut", "d1"),
                    ECCmsCannedMessages::class.java,
                    getCmsFieldsNodePath("g_list1")).map(ECCmsCannedMessages::suggestionWords)

    /**
     * A null parse result makes the !! throw inside map, which reaches subscribers as an error and
     * is also logged by doOnError.
     */
    fun getCmsAnyDoorConfig(): Single<CmsAnyDoorConfig> = RestApiRequestFactory
            .createGetRequestSingle("get_cms_content", getCmsQueryParams("app_AnyDoor", "d1"))
            .map { StringUtils.fromJson(it.toString(), CmsAnyDoorConfig::class.java)!! }
            .doOnError { throwable -> logCmsError(throwable, "app_AnyDoor") }

    /**
     * Get decorator of bidding module from CMS.
     *
     * @return config
     */
    fun getCmsBiddingModuleConfig(): Single<CmsEditorPickedBiddingProductsConfig> =
            RestApiRequestFactory.createGetRequestSingle("get_cms_content", getCmsQueryParams("app_bidding", "d1"))
                    .map {
                        // A null parse result fails the Single through !!, and unlike the AnyDoor
                        // config this error is not logged here.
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
        // The error is only logged; it still reaches the subscriber.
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
                                { throwable -> logCmsError(throwable, "auction_fp_coupon_module") })
                ).firstOrError()
            }
}
