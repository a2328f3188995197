/*
 * Declares the HTTP API the chat client calls, as a Retrofit interface of suspend functions
 * grouped by path prefix: im/v1 for channels, messages, users, stickers and announcements;
 * common/v1 and user/v1 for profiles, localization, throttles and the blacklist; and root-relative
 * /api paths for lottery events and abuse reports. Nearly every call sends a property query value,
 * and most calls that change server state also send a wssid query value. Return types set how a
 * caller reads the result: a model type is parsed by the configured converter, Response wraps the
 * status and headers, and ResponseBody hands the raw bytes to the caller to parse.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAnnouncementList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAutoQnaList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlacklist
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannel
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannels
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateAnnouncementRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateBlacklistRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateLotteryRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImUserList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiJoinChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiL10nStringList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLottery
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLotteryCancelReasonList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiMessage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiRandomUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiReportAbuseRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSendFeelingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSendMessageRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiServiceThrottle
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiStickerSet
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateLotteryRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateReadInfoRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateUserRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUserInfoList

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation; a nullable query argument left null is dropped from the URL,
 * while a non-null Boolean is always sent as true or false. Functions returning a model type throw
 * on a non-2xx status, but those returning Response do not, so callers of the Response variants
 * must check isSuccessful themselves.
 */
interface PapiService {
    /**
     * Returns the raw body, so the caller parses it and must close it, as with any OkHttp
     * ResponseBody.
     */
    @GET("im/v1/wssid")
    suspend fun getWssid(): ResponseBody

    @GET("im/v1/apiTokens")
    suspend fun getToken(
        @Query(value = "partner") partner: String,
        @Query(value = "property") property: String
    ): ResponseBody

    /**
     * Only property is required. For example, getChannels("p") requests
     * im/v1/channels?property=p&withMember=false, because withMember is a non-null Boolean and is
     * always sent. offset here is a String, while getMessages takes an Int offset.
     */
    @GET("im/v1/channels")
    suspend fun getChannels(
        @Query(value = "property") property: String,
        @Query(value = "userId") userId: String? = null,
        @Query(value = "channelId") channelId: String? = null,
        @Query(value = "categoryId") categoryId: String? = null,
        @Query(value = "subject") subject: String? = null,
        @Query(value = "hashtag") hashtag: String? = null,
        @Query(value = "channelType") channelType: String? = null,
        @Query(value = "createdTs") createdTs: String? = null,
        @Query(value = "creatorId") creatorId: String? = null,
        @Query(value = "withMemberId") withMemberId: String? = null,
        @Query(value = "sortBy") sortBy: String? = null,
        @Query(value = "offset") offset: String? = null,
        @Query(value = "limit") limit: Int? = null,
        @Query(value = "withMember") withMember: Boolean = false
    ): PapiChannels

    @GET("im/v1/channels/{CHANNEL_ID}")
    suspend fun getChannel(
        @Path(value = "CHANNEL_ID") channelId: String,
        @Query(value = "property") property: String
    ): PapiChannel

    /**
     * userId is nullable but has no default, so every caller must pass it, even as null; the
     * response is parsed as PapiChannel rather than a member list.
     */
    @GET("im/v1/channels/{CHANNEL_ID}/members")
    suspend fun getChannelMembers(
        @Path(value = "CHANNEL_ID") channelId: String,
        @Query(value = "property") property: String,
        @Query(value = "userId") userId: String?,
        @Query(value = "role") role: String? = null
    ): PapiChannel

    @POST("im/v1/channels")
    suspend fun postChannel(
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Body body: PapiCreateChannelRequest
    ): PapiChannel

    /**
     * Returns Response<Unit>, so only the status code tells the caller whether the update took
     * effect.
     */
    @PUT("im/v1/channels/{CHANNEL_ID}/members")
    suspend fun putChannelMembers(
        @Path(value = "CHANNEL_ID") channelId: String,
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Body body: PapiUpdateChannelRequest
    ): Response<Unit>

    /**
     * With the defaults, the request carries userIds=me and isBanned=false; callers that pass
     * other ids or true for isBanned change both query values.
     */
    @DELETE("im/v1/channels/{CHANNEL_ID}/members")
    suspend fun deleteChannelMembers(
        @Path(value = "CHANNEL_ID") channelId: String,
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Query(value = "userIds") userIds: String = "me",
        @Query(value = "isBanned") isBanned: Boolean = false
    ): Response<Unit>

    /**
     * skipBanned defaults to true, so it is sent on every call unless the caller overrides it.
     */
    @POST("im/v1/channels/{CHANNEL_ID}/members")
    suspend fun postChannelMembers(
        @Path(value = "CHANNEL_ID") channelId: String,
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Query(value = "skipBanned") skipBanned: Boolean = true,
        @Body body: PapiJoinChannelRequest
    ): Response<Unit>

    /**
     * The Kotlin parameter createTs is sent under the query name createdTs.
     * withinPartnerExpiration is always sent and defaults to true. The body comes back raw for the
     * caller to decode.
     */
    @GET("im/v1/messages")
    suspend fun getMessages(
        @Query(value = "channelId") channelId: String? = null,
        @Query(value = "channelType") channelType: String? = null,
        @Query(value = "property") property: String,
        @Query(value = "msgId") msgId: String? = null,
        @Query(value = "msgType") msgType: String? = null,
        @Query(value = "content") content: String? = null,
        @Query(value = "createdTs") createTs: String? = null,
        @Query(value = "senderId") senderId: String? = null,
        @Query(value = "offset") offset: Int? = null,
        @Query(value = "limit") limit: Int? = null,
        @Query(value = "sortBy") sortBy: String? = null,
        @Query(value = "participator") participator: String? = null,
        @Query(value = "withinPartnerExpiration") withinPartnerExpiration: Boolean = true
    ): ResponseBody

    /**
     * Takes msgTypes as one string rather than msgType and has no offset, so paging can only use
     * createdTs, sortBy and limit.
     */
    @GET("im/v1/messagesGrouped")
    suspend fun getMessagesGrouped(
        @Query(value = "channelId") channelId: String? = null,
        @Query(value = "channelType") channelType: String? = null,
        @Query(value = "property") property: String,
        @Query(value = "msgTypes") msgTypes: String? = null,
        @Query(value = "content") content: String? = null,
        @Query(value = "participator") participator: String? = null,
        @Query(value = "createdTs") createTs: String? = null,
        @Query(value = "sortBy") sortBy: String? = null,
        @Query(value = "limit") limit: Int? = null,
        @Query(value = "withinPartnerExpiration") withinPartnerExpiration: Boolean = true
    ): ResponseBody

    /**
     * onlyValidate defaults to true, so a call that sets nothing sends onlyValidate=true; passing
     * null drops the parameter entirely. The argument enableMediaLongExpiryDate goes out as the
     * withExtendImages query value.
     */
    @POST("im/v1/messages")
    suspend fun postMessage(
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Query(value = "onlyValidate") onlyValidate: Boolean? = true,
        @Query(value = "withMaskedMessage") withMaskedMessage: Boolean,
        @Query(value = "withExtendImages") enableMediaLongExpiryDate: Boolean,
        @Body body: PapiSendMessageRequest
    ): PapiMessage

    /**
     * type defaults to recall, and msgId is omitted from the URL when it is null.
     */
    @DELETE("im/v1/messages")
    suspend fun deleteMessage(
        @Query(value = "wssid") wssid: String,
        @Query(value = "channelId") channelId: String,
        @Query(value = "property") property: String,
        @Query(value = "msgId") msgId: String? = null,
        @Query(value = "type") type: String = "recall"
    ): Response<Unit>

    /**
     * Sends the read state for one channel in the body; success is judged only from the returned
     * status.
     */
    @PUT("im/v1/channels/{CHANNEL_ID}/readInfo")
    suspend fun putReadInfo(
        @Path(value = "CHANNEL_ID") channelId: String,
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Body body: PapiUpdateReadInfoRequest
    ): Response<Unit>

    @GET("im/v1/users/{userId}")
    suspend fun getImUser(
        @Path(value = "userId") userId: String,
        @Query(value = "property") property: String
    ): PapiImUser

    @PUT("im/v1/users/{userId}")
    suspend fun putImUser(
        @Path(value = "userId") userId: String,
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Body body: PapiUpdateUserRequest
    ): PapiImUser

    /**
     * ids is passed as a single query string, so the caller builds any multi-id value before the
     * call.
     */
    @GET("im/v1/stickers")
    suspend fun getStickers(
        @Query(value = "property") property: String,
        @Query(value = "ids") ids: String
    ): PapiStickerSet

    /**
     * userIds is one string, as with getStickers; the result is parsed as a PapiImUserList.
     */
    @GET("im/v1/users")
    suspend fun getImUsers(
        @Query(value = "property") property: String,
        @Query(value = "userIds") userIds: String
    ): PapiImUserList

    @GET("im/v1/users/{userId}/qnas")
    suspend fun getChatQnas(
        @Path(value = "userId") userId: String,
        @Query(value = "property") property: String
    ): PapiAutoQnaList

    /**
     * With the defaults, the request asks the im service for the name and avatar fields of the
     * given entityId.
     */
    @GET("common/v1/random_profiles")
    suspend fun getRandomUser(
        @Query(value = "property") property: String,
        @Query(value = "entityId") entityId: String,
        @Query(value = "service") service: String = "im",
        @Query(value = "fields") fields: String = "name,avatar"
    ): PapiRandomUser

    /**
     * keys is required but follows defaulted parameters, so a caller that keeps the android and
     * zh-tw defaults must pass keys by name.
     */
    @GET("common/v1/localization")
    suspend fun getLocalization(
        @Query(value = "property") property: String,
        @Query(value = "device") device: String = "android",
        @Query(value = "language") language: String = "zh-tw",
        @Query(value = "keys") keys: String,
    ): PapiL10nStringList

    /**
     * service defaults to im; users is one string that the caller assembles.
     */
    @GET("user/v1/profiles")
    suspend fun getUserInfo(
        @Query(value = "property") property: String,
        @Query(value = "users") users: String,
        @Query(value = "service") service: String = "im"
    ): PapiUserInfoList

    /**
     * msgId goes in the query and the feeling itself goes in the body; nothing is parsed from the
     * reply.
     */
    @POST("im/v1/feeling/notify")
    suspend fun postFeeling(
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Query(value = "msgId") msgId: String,
        @Body body: PapiSendFeelingRequest
    ): Response<Unit>

    /**
     * This is a POST with no body, only query values. action follows the defaulted service, so it
     * must be named. Because it returns Response, body() yields the parsed PapiServiceThrottle
     * only on a successful status and is null otherwise.
     */
    @POST("common/v1/throttles")
    suspend fun checkServiceThrottle(
        @Query(value = "service") service: String = "im",
        @Query(value = "action") action: String,
    ): Response<PapiServiceThrottle>

    /**
     * forceAdd has no default and must always be chosen by the caller; the server's announcement
     * list comes back parsed.
     */
    @POST("im/v1/channels/{channelId}/announcements")
    suspend fun postAnnouncement(
        @Path(value = "channelId") channelId: String,
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Query(value = "forceAdd") forceAdd: Boolean,
        @Body body: PapiCreateAnnouncementRequest,
    ): PapiAnnouncementList

    /**
     * Uses the same request type as postAnnouncement, with PUT and without forceAdd.
     */
    @PUT("im/v1/channels/{channelId}/announcements")
    suspend fun putAnnouncement(
        @Path(value = "channelId") channelId: String,
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Body body: PapiCreateAnnouncementRequest,
    ): PapiAnnouncementList

    /**
     * ids selects which announcements to remove, and the resulting list is returned.
     */
    @DELETE("im/v1/channels/{channelId}/announcements")
    suspend fun deleteAnnouncement(
        @Path(value = "channelId") channelId: String,
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Query(value = "ids") ids: String,
    ): PapiAnnouncementList

    /**
     * ownerId defaults to me and userId to null, so a bare call sends ownerId=me and no userId
     * filter.
     */
    @GET("user/v1/blacklist")
    suspend fun getBlacklist(
        @Query(value = "property") property: String,
        @Query(value = "service") service: String = "im",
        @Query(value = "ownerId") ownerId: String = "me",
        @Query(value = "userId") userId: String? = null,
    ): PapiBlacklist

    /**
     * Adds an entry described by the body and returns the blacklist the server sends back.
     */
    @POST("user/v1/blacklist")
    suspend fun postBlacklist(
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Query(value = "service") service: String = "im",
        @Body body: PapiCreateBlacklistRequest,
    ): PapiBlacklist

    /**
     * userId is nullable with a null default, so a call that leaves it out sends no userId query
     * at all.
     */
    @DELETE("user/v1/blacklist")
    suspend fun deleteBlacklist(
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Query(value = "service") service: String = "im",
        @Query(value = "userId") userId: String? = null,
    ): PapiBlacklist
    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path on
     * the base URL; this applies to every /api endpoint below.
     */
    @GET("/api/lottery/v1/lotteryEvents/{id}")
    suspend fun getLottery(
        @Path(value = "id") id: String,
        @Query(value = "property") property: String,
    ): PapiLottery

    /**
     * Creates a lottery event from the body, with wssid and property in the query.
     */
    @POST("/api/lottery/v1/lotteryEvents")
    suspend fun postLottery(
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Body body: PapiCreateLotteryRequest
    ): PapiLottery

    /**
     * The id in the path picks the event, and the body holds the changes.
     */
    @PUT("/api/lottery/v1/lotteryEvents/{id}")
    suspend fun putLottery(
        @Path(value = "id") id: String,
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Body body: PapiUpdateLotteryRequest
    ): PapiLottery

    /**
     * Unlike the other lottery writes, this call sends only property and no wssid; the outcome is
     * read from the status.
     */
    @DELETE("/api/lottery/v1/lotteryEvents/{id}")
    suspend fun deleteLottery(
        @Path(value = "id") id: String,
        @Query(value = "property") property: String
    ): Response<Unit>

    /**
     * The service is passed under the query name serviceId, not service, and defaults to im.
     */
    @GET("/api/lottery/v1/cancelReasons")
    suspend fun getLotteryCancelReasons(
        @Query(value = "property") property: String,
        @Query(value = "serviceId") serviceId: String = "im",
    ): PapiLotteryCancelReasonList

    /**
     * The reply is returned as a raw body, so the caller parses it if needed and must close it.
     */
    @POST("/api/problem/v1/problems")
    suspend fun reportAbuseMessage(
        @Query(value = "wssid") wssid: String,
        @Query(value = "property") property: String,
        @Body body: PapiReportAbuseRequest
    ): ResponseBody
}
