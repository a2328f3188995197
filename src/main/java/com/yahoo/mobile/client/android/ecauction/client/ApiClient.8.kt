package com.yahoo.mobile.client.android.ecauction.client

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.fragments.ECRatingPostDialogFragment
import com.yahoo.mobile.client.android.ecauction.fragments.RatingListFragment
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.CookiesDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECItemSubmitResult
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase
import com.yahoo.mobile.client.android.ecauction.models.FreeAdvertisement
import com.yahoo.mobile.client.android.ecauction.models.ListingAnswer
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.models.SecondLoginChallengeResult
import com.yahoo.mobile.client.android.ecauction.models.SendCampaignsToChatRoomBody
import com.yahoo.mobile.client.android.ecauction.network.retrofit.CapybaraService
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.DoNothingBiConsumer
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper
import com.yahoo.mobile.client.android.ecauction.worker.OrderToShipType
import com.yahoo.mobile.client.android.libs.auction.models.C2COrderActionPostDataModel
import com.yahoo.mobile.client.android.libs.auction.models.GeneralOrderActionPostDataModel
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

/**
 * Test doubles live in the companion, so a mock set through either setter applies to every
 * ApiClient instance until it is set back to null.
 */
class ApiClient private constructor() {

    companion object {
        private var mockCapybaraService: CapybaraService? = null
        private var mockYqlClient: ECYQLClient? = null
    }

    fun postBid(listingId: String, bidWay: ECProductHelper.BidWay, qty: Int, price: Int): Single<ECPostResponseBase> {

        // An unknown bid type is rejected before any body is built. The failure comes through the
        // returned Single rather than being thrown.
        if (bidWay === ECProductHelper.BidWay.UNKNOWN) {
            return Single.error(IllegalArgumentException("parameter bidWay can not be an unknown type"))
        }

        // The backslashes escape Kotlin templating, so the key is the literal "$LISTING_ID$"
        // placeholder.
        val params = mapOf("\$LISTING_ID\$" to listingId)
        val postBody: String

        try {
            val jsonObject = JSONObject()
            // All three fields are sent as JSON strings, not numbers. For example, qty 2 and price
            // 150 become "2" and "150".
            jsonObject.put("quantity", qty.toString())
            jsonObject.put("price", price.toString())
            jsonObject.put("type", bidWay.code.toString())
            postBody = jsonObject.toString()
        } catch (e: Exception) {
            // Any exception while building the body becomes an ApiRequestException tagged with the
            // post_bid table.
            return Single.error(ApiRequestException().setTableName("post_bid"))
        }

        return RestApiRequestFactory.createPostRequestSingle("post_bid", params, postBody, ECPostResponseBase::class.java)
    }

    fun postCannedRatingMessage(ecid: String, message: String): Completable {
        // An empty ecid or message fails before any request is made.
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

        // ignoreElement discards the response body, so callers learn only success or failure.
        return RestApiRequestFactory.createPostRequestSingle("insert_canned_rating_message",
                params, jsonObject.toString(), ECPostResponseBase::class.java).ignoreElement()
    }

    fun postTracks(coServerName: String, coServerName2: String): Single<CookiesDataModel> {
        return getAccountWssid().flatMap(TracksCookiesMapper(coServerName, coServerName2))
    }

    fun postLiveListingCount(roomId: String, roomListingId: String, field: String): Completable {
        // LiveListingCountOnSubscribe takes roomListingId before roomId, the reverse of this
        // method's parameter order.
        return Completable.create(LiveListingCountOnSubscribe(roomListingId, roomId, field))
                .subscribeOn(Schedulers.io())
    }

    fun removeLiveRoomListing(roomId: String, id: String): Completable {
        return Completable.create(LiveRoomListingRemover(roomId, id))
                .subscribeOn(Schedulers.io())
    }

    fun putLastAccessedTs(): Completable {
        return getPublicAPIService().putLastAccessedTs(TimesUtils.getCurrentTime()).ignoreElement()
    }

    /**
     * Refreshes the account wssid in the background; the result is ignored.
     */
    fun renewAccountWssid(): Disposable {
        // A BiConsumer receives the error as its second argument, so a failed refresh is swallowed
        // rather than reaching the global Rx error handler.
        return getAccountWssid().subscribe(DoNothingBiConsumer())
    }

    fun postItemSubmit(postDataModel: PostDataModel): Single<ECItemSubmitResult> {
        // The wssid refresh is started but not chained, so the submit request below does not wait
        // for it.
        renewAccountWssid()
        val postBody = StringUtils.toJson(postDataModel)

        // The serializer may return null or an empty string. Both are reported as a type 2
        // ApiRequestException instead of sending an empty listing.
        if (postBody.isNullOrEmpty()) {
            return Single.error(
                    ApiRequestException()
                            .setType(2)
                            .setDescription("Empty postDataModel")
            )
        }

        // Listing requests are scoped with the property query parameter "auction2".
        return RestApiRequestFactory.createPostRequestSingle("post_listing",
                mapOf("property" to "auction2"), postBody, ECItemSubmitResult::class.java)
    }

    fun postItemModify(postDataModel: PostDataModel, listingId: String): Single<ECItemSubmitResult> {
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
        // Follow goes through the list-based call with a single id. Both branches pass through the
        // same mapper.
        return if (isFollow) {
            followSeller(listOf(sellerId))
        } else {
            unfollowSeller(sellerId)
        }.map(FollowedSellerMapper(sellerId, isFollow))
    }

    fun performPermissionCheck(operation: String): Single<ECPermissionCheckResult> {
        // singleOrError fails if ecidObservable completes empty or emits more than one value. That
        // failure, like any error from the mapper, goes to PermissionCheckErrorHandler.
        return ecidObservable.singleOrError()
                .flatMap(PermissionCheckMapper(operation))
                .onErrorResumeNext(PermissionCheckErrorHandler)
    }

    fun perform2ndLoginChallengeCheck(): Single<SecondLoginChallengeResult> {
        // concat subscribes to the API source only after the cache source completes without
        // emitting. A cache hit means the API request is never made. If neither source emits,
        // firstOrError fails with NoSuchElementException.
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
        renewAccountWssid()

        val params = mapOf("\$USER_ID\$" to ecid)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("userMode", userMode)
            jsonObject.put("orderId", orderId)
            jsonObject.put("action", action.value)
        } catch (e: JSONException) {
            // JSON failures are reported as a type 2 ApiRequestException without a table name.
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
            // The !! turns a null result into a NullPointerException, which the catch below
            // reports as an insert_rating ApiRequestException. An empty result is caught by the
            // separate check that follows.
            postBodyParams = StringUtils.toYqlAcceptableString(postBodyJsonString)!!
        } catch (e: Exception) {
            return Single.error(ApiRequestException().setTableName("insert_rating"))
        }

        if (postBodyParams.isEmpty()) {
            return Single.error(
                    ApiRequestException().setTableName("insert_rating").setDescription("invalid post body"))
        }

        return RestApiRequestFactory.createPostRequestSingle(
                "insert_rating", params, postBodyParams, ECPostResponseBase::class.java)
    }

    fun replyRating(othersEcid: String, userModeOfMe: ECConstants.OrderViewType, orderId: String, comment: String): Single<ECPostResponseBase> {
        renewAccountWssid()

        // The path user is the other party's ecid. The userMode in the body is the caller's own
        // view of the order.
        val params = mapOf("\$USER_ID\$" to othersEcid)
        val postBodyParams: String

        try {
            val jsonObject = JSONObject()
            jsonObject.put("userMode", userModeOfMe.value.toString())
            jsonObject.put("orderId", orderId)
            jsonObject.put("comment", comment)
            val postBodyJsonString = jsonObject.toString()
            // A null result throws here and is reported as a reply_rating error. An empty result
            // is rejected below.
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
        return RestApiRequestFactory.createPutRequestSingle("reply_listing_qa_question",
                mapOf("property" to "auction2", "\$LISTING_ID\$" to listingId, "\$QUESTION_ID\$" to questionId),
                StringUtils.toJson(answer),
                ECPostResponseBase::class.java)
    }

    fun postGeneralOrderAction(ecid: String, shipment: GeneralOrderActionPostDataModel.Shipment): Single<ECPostResponseBase> {
        return RestApiRequestFactory.createPostRequestSingle(
                "post_general_order_action",
                mapOf("\$USER_ID\$" to ecid, "\$ORDER_ID\$" to shipment.orderId),
                StringUtils.toJson(GeneralOrderActionPostDataModel(shipment)),
                ECPostResponseBase::class.java)
    }

    fun postC2COrderAction(ecid: String, orderToShipType: OrderToShipType,
                           shipments: List<C2COrderActionPostDataModel.Shipment>?): Single<ECPostResponseBase> {
        return RestApiRequestFactory.createPostRequestSingle(
                "post_c2c_order_action",
                mapOf("\$USER_ID\$" to ecid),
                StringUtils.toJson(C2COrderActionPostDataModel(orderToShipType.value, shipments)),
                ECPostResponseBase::class.java)
    }

    fun registerFreeAdvertisement(freeAdvertisementTableId: String, listingId: String): Single<FreeAdvertisement> {
        val freeAdvertisement = FreeAdvertisement()
        freeAdvertisement.listingId = listingId
        freeAdvertisement.freeAdTableId = freeAdvertisementTableId
        // This request has no path parameters. The body is whatever FreeAdvertisement.toString()
        // produces.
        return RestApiRequestFactory.createPostRequestSingle("free_ads", null, freeAdvertisement.toString(), FreeAdvertisement::class.java)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockECYQLClient(mockECYQLClient: ECYQLClient?) {
        mockYqlClient = mockECYQLClient
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setCapybaraService(mockCapybaraService: CapybaraService?) {
        // The class qualifier is needed because the parameter shadows the companion property of
        // the same name.
        ApiClient.mockCapybaraService = mockCapybaraService
    }

    fun postCampaignsToChatRoom(peerUserId: String, channelId: String, type: String): Single<List<Campaign>> {
        return getPublicAPIService().postCampaignsToChatRoom(SendCampaignsToChatRoomBody(peerUserId, channelId, type))
    }

}
