package com.yahoo.mobile.client.android.ecauction.client

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.CategoryData
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.models.ECCategories
import com.yahoo.mobile.client.android.ecauction.models.ECCategory
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase
import com.yahoo.mobile.client.android.ecauction.models.Escrow
import com.yahoo.mobile.client.android.ecauction.models.ListingQuestion
import com.yahoo.mobile.client.android.ecauction.models.PrismBlockListingBody
import com.yahoo.mobile.client.android.ecauction.models.RaffleResponse
import com.yahoo.mobile.client.android.ecauction.network.retrofit.UtherService
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.ecyql.YQLConfig
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.io.InputStream
import java.util.Collections

import org.json.JSONException
import org.json.JSONObject

object ApiClient {
    // When set, replaces the lazily created UtherService
    private var mockUtherService: UtherService? = null
    private var wssid: String? = null
    private val utherService: Lazy<UtherService> = lazy { UtherService.create() }

    /**
     * A mock set in mockUtherService takes precedence, and the lazy service is then never created;
     * otherwise UtherService.create() runs once, on first use.
     */
    private fun getUtherService(): UtherService =
        mockUtherService ?: utherService.value

    /**
     * Any 2xx status counts as success; 300 and above, including redirects, count as failure.
     */
    private fun isHttpRequestSuccess(response: ECApiResponse): Boolean =
        response.statusCode >= 200 && response.statusCode < 300

    // Writes the message to the debug log in chunks of 1000 characters
    private fun logLongDebugMsg(tag: String, message: String) {
        val lastChunk = message.length / 1000
        for (chunk in 0..lastChunk) {
            // Each chunk spans chunk*1000 up to min((chunk+1)*1000, length); a 2500-character
            // message logs chunks of 1000, 1000 and 500 characters.
            Log.d(tag, message.substring(chunk * 1000, ((chunk + 1) * 1000).coerceAtMost(message.length)))
        }
    }

    @Throws(JsonProcessingException::class)
    private fun serializeToJsonString(obj: Any?): String {
        // A new ObjectMapper is built on every call; a serialisation failure reaches the caller as
        // JsonProcessingException.
        val json = ObjectMapper().writer().writeValueAsString(obj)
        // The whole JSON body goes to the debug log, split into 1000-character pieces.
        logLongDebugMsg("ApiClient", json)
        return json
    }

    /**
     * The stored wssid and the YQL client's copy must change together, so both are set here.
     */
    private fun setClientWssid(wssid: String?) {
        ApiClient.wssid = wssid
        getECYQLClient().setWssid(wssid)
    }

    private fun setupYQLConfig() {
        val stream: InputStream = ECSuperEnvironment.getContext().resources.openRawResource(
            R.raw.yqlconfig
        )
        val symbol = AucEnvironment.apiEnv.symbol
        // The raw config stream is paired with the current API environment's symbol.
        YQLConfig.getInstance().setup(stream, symbol)
    }

    @Throws(IOException::class)
    suspend fun followBooth(ecid: String, follow: Boolean): Boolean {
        val response = if (follow) {
            getCapybaraService().followBooth(ecid)
        } else {
            getCapybaraService().unfollowBooth(ecid)
        }
        // Only 204 counts as success for both follow and unfollow; any other code, including 200,
        // throws the response's exception, so this returns true or throws and never returns false.
        if (response.code() != 204) {
            throw response.getException()
        }
        return true
    }

    fun deleteListingQuestionDetail(listingId: String, questionId: String): Single<ECPostResponseBase> {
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
        val urlParamsMap = mapOf(
            "property" to "auction2",
            "\$ORDER_ID\$" to orderId
        )
        // JSONObject.put throws the checked JSONException. A failure while building the body is
        // returned as a PRE_PROCESS_ERROR Completable instead of being thrown.
        val postEntity = JSONObject()
        try {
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
        // The response body is dropped; subscribers see only completion or error.
        return RestApiRequestFactory.createPutRequestSingle("cancel_order", urlParamsMap, postEntity.toString())
            .ignoreElement()
    }

    fun cancelListingBid(listingId: String, buyerId: String): Single<ECPostResponseBase> {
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

    fun deletePrismBrowsingHistory(): Completable =
        getPrismService()
            .deleteBrowsingHistory("auction")
            .ignoreElement()

    fun deletePrismBrowsingHistoryListing(listingId: String): Completable {
        // An empty listingId fails with PRE_PROCESS_ERROR before any request is made.
        if (listingId.isEmpty()) {
            return Completable.error(ApiRequestException().setType(ApiRequestException.PRE_PROCESS_ERROR))
        }
        return getPrismService()
            .deleteBrowsingHistory(listingId, "auction")
            .ignoreElement()
    }

    fun blockListingsFromSeller(sellerId: String): Single<Boolean> {
        // An empty sellerId fails before any request is made.
        if (sellerId.isEmpty()) {
            return Single.error(IllegalArgumentException("argument \"sellerId\" can not be null or empty"))
        }
        return getPrismService()
            .postBlockList(
                PrismBlockListingBody(
                    sellerId = sellerId,
                    property = "auction",
                    category = "seller",
                    idType = 0
                )
            )
            .map { it.isSuccessful }
    }

    fun createLiveRoom(liveRoom: ECLiveRoom): Single<ECLiveRoom> =
        RestApiRequestFactory
            .createPostRequestSingle("live_rooms", null, liveRoom.toString(), ECLiveRoom::class.java)

    fun createLiveHost(liveHost: ECLiveHost): Single<ECLiveHost> {
        // execute() blocks the calling thread, so subscribeOn(Schedulers.io()) keeps the request
        // off the subscriber's thread. A 2xx response with a null body also takes the error
        // branch. tryOnError does not throw if the subscriber has already disposed.
        return Single.create { emitter: SingleEmitter<ECLiveHost> ->
            val response = getUtherService().createLiveHost(liveHost).execute()
            val createdHost = response.body()
            if (response.isSuccessful && createdHost != null) {
                emitter.onSuccess(createdHost)
            } else {
                emitter.tryOnError(response.getException())
            }
        }.subscribeOn(Schedulers.io())
    }

    fun addLiveRoomListing(roomId: String, listingId: String): Single<ECLiveListing> {
        // Same pattern as createLiveHost: blocking execute on the io scheduler, and a missing body
        // counts as failure.
        return Single.create { liveListingEmitter: SingleEmitter<ECLiveListing> ->
            val response = getUtherService().addLiveRoomListing(roomId, listingId).execute()
            val liveListing = response.body()
            if (response.isSuccessful && liveListing != null) {
                liveListingEmitter.onSuccess(liveListing)
            } else {
                liveListingEmitter.tryOnError(response.getException())
            }
        }.subscribeOn(Schedulers.io())
    }

    fun forceAddToCart(listingId: String, streamingListingUUID: String?, streamingRoomId: String?): Single<ECPostResponseBase> {
        val postEntity = JSONObject()
        try {
            postEntity.put("listingId", listingId)
            postEntity.put("syncWonBid", 1)
            // The streaming fields are sent only when non-null and non-empty. syncWonBid is always
            // 1.
            if (streamingListingUUID?.isNotEmpty() == true) {
                postEntity.put("streamingListingUuid", streamingListingUUID)
            }
            if (streamingRoomId?.isNotEmpty() == true) {
                postEntity.put("streamingRoomId", streamingRoomId)
            }
        } catch (ex: JSONException) {
            // A JSON building failure is returned as the Single's error, not thrown.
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
            postEntity.put("quantity", quantity)
            // As in forceAddToCart, the streaming fields are omitted when null or empty.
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
            // A failure here becomes a PRE_PROCESS_ERROR Single after being logged.
            postEntity.put("promotionId", promotionId)
        } catch (ex: JSONException) {
            Log.e("ApiClient", "registerRaffle failed: reason = [$ex]")
            val error = ApiRequestException().apply {
                setType(ApiRequestException.PRE_PROCESS_ERROR)
                setDescription("set value of field \"promotionId\" failed.")
            }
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
            // An empty orderId fails without calling the service.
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

    private fun getSubCategoriesFromApi(category: ECCategory): Single<ECCategories> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_sub_categories",
            mapOf("catId" to category.id),
            ECCategories::class.java
        )

    /**
     * Only level -1 emits the cached top categories; every other level completes empty without
     * emitting.
     */
    private fun getTopLevelCategories(category: ECCategory): Maybe<ECCategories> =
        when (category.level) {
            -1 -> Maybe.just(CategoryData.topCategories)
            else -> Maybe.empty()
        }
}
