package com.yahoo.mobile.client.android.tripledots.network.client

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.tripledots.TDSChannelMemberRole
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerPayloadConverter
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.L10nStrings
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.TDSRandomUser
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.UserInfos
import com.yahoo.mobile.client.android.tripledots.model.generateDisplaySenderOrNull
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiHitChannel
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiHitMessage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiJoinChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateAnnouncementRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateBlacklistRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateLotteryRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLotteryCancelReasonList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiReportAbuseRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSearchResult
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSendFeelingRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSendMessageRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiServiceThrottle
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateChannelRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateLotteryRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateReadInfoRequest
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUpdateUserRequest
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiAnnouncementConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiAutoQnaConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiBlacklistConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelListConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiImUserConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiLocalizationConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiLotteryConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiMessageConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiRandomUserConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiStickerConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiUserInfoConverter
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import com.yahoo.mobile.client.android.tripledots.utils.TokenDecrypter
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.io.use

import retrofit2.HttpException
import retrofit2.Response

/**
 * A client for making PAPI calls
 */
public class PapiClient(
    private val papiService: PapiService,
    private val papiProperty: String = TDSEnvironment.configProvider.papiProperty
) {

    /**
     * Converters are created once per client and reused by every call.
     */
    private val channelConverter = PapiChannelConverter()
    private val channelListConverter = PapiChannelListConverter()
    private val messageConverter = PapiMessageConverter()
    private val announcementConverter = PapiAnnouncementConverter()
    private val randomUserConverter = PapiRandomUserConverter()
    private val blacklistConverter = PapiBlacklistConverter()
    private val imUserConverter = PapiImUserConverter()
    private val autoQnaConverter = PapiAutoQnaConverter()
    private val lotteryConverter = PapiLotteryConverter()
    private val stickerConverter = PapiStickerConverter()
    private val userInfoConverter = PapiUserInfoConverter()
    private val localizationConverter = PapiLocalizationConverter()

    /**
     * Converts one raw message object. The payload converter builds the message from the full JSON
     * string, and the fields below are then taken straight from the same object.
     */
    private fun parseTDSMessage(msgJson: JsonObject): TDSMessage {
        val msg = JuikerPayloadConverter()
            .toMessage(JuikerPayload(msgJson.asJsonObject.toString()))

        // These assignments always overwrite what the payload converter produced. A missing key
        // sets the field to null rather than keeping the converted value.
        msg.channelId = msgJson["channelId"]?.asString
        msg.sender = msgJson["sender"]?.asString
        msg.receiver = msgJson["receiver"]?.asString
        msg.messageId = msgJson["messageId"]?.asString
        msg.sendTime = msgJson["createdTs"]?.asString?.toEpochTimestamp(true)
        // timeToSend mirrors sendTime, so both are null when createdTs is absent.
        msg.timeToSend = msg.sendTime
        // Called last, after sender and the other fields have been assigned from the raw JSON.
        msg.displaySender = msg.generateDisplaySenderOrNull()

        return msg
    }

    suspend fun banChannelMembers(
        wssid: String,
        channelId: String,
        userIds: List<String>,
        isBanned: Boolean = false
    ) {
        try {
            // Same endpoint as leaveChannel; the user list and ban flag select removal of other
            // members. An empty list is sent as an empty string.
            val response = papiService.deleteChannelMembers(
                channelId,
                wssid,
                papiProperty,
                userIds = userIds.joinToString(separator = ","),
                isBanned = isBanned
            )
            // With a Response return type Retrofit does not throw on non-2xx codes, so the status
            // is checked here to turn HTTP errors into exceptions.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    /**
     * The raw Response is returned unchecked and papiProperty is not sent, so the caller must
     * check isSuccessful itself.
     */
    suspend fun checkServiceThrottle(action: String): Response<PapiServiceThrottle> {
        try {
            // Only exceptions thrown by the call are converted; HTTP error codes come back inside
            // the Response.
            return papiService.checkServiceThrottle(action = action)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun deleteAnnouncement(
        wssid: String,
        channelId: String,
        ids: List<String>
    ): Announcements {
        try {
            val result = papiService.deleteAnnouncement(
                channelId,
                wssid,
                papiProperty,
                ids.joinToString(",")
            )
            return announcementConverter.toAnnouncements(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun deleteBlacklist(wssid: String, userId: String): Blacklist {
        try {
            // Only the user ID is sent as a named parameter; wssid and papiProperty are
            // positional.
            val result = papiService.deleteBlacklist(wssid, papiProperty, userId = userId)
            return blacklistConverter.toBlacklist(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun deleteLottery(id: String) {
        try {
            val response = papiService.deleteLottery(id, papiProperty)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun deleteMessage(wssid: String, channelId: String, messageId: String) {
        try {
            val response = papiService.deleteMessage(wssid, channelId, papiProperty, messageId)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getAutoQnaList(
        userId: String
    ): List<TDSAutoQna> {
        try {
            val papiResult = papiService.getChatQnas(userId, papiProperty)
            val result = autoQnaConverter.toAutoQnaList(papiResult).qnaList
            // A null qnaList from the converter becomes an empty list.
            return result ?: emptyList()
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getBlacklist(userId: String?): Blacklist {
        try {
            val result = papiService.getBlacklist(papiProperty, userId = userId)
            return blacklistConverter.toBlacklist(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getChannel(channelId: String): TDSChannel {
        try {
            val result = papiService.getChannel(channelId, papiProperty)
            return channelConverter.toChannel(papiChannel = result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getChannelMembers(
        channelId: String,
        userId: String? = null,
        role: TDSChannelMemberRole? = null
    ): List<TDSChannel.Member> {
        try {
            val result = papiService.getChannelMembers(
                channelId,
                papiProperty,
                userId = userId,
                role = role?.value
            )
            val channel = channelConverter.toChannel(papiChannel = result)
            // Members are read from a channel converted from the response; a null member list
            // becomes an empty list.
            return channel.members ?: listOf()
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getChannels(
        channelIdList: List<String>? = null,
        categoryId: String? = null,
        subject: String? = null,
        hashtag: String? = null,
        channelType: TDSChannelType? = null,
        createdTs: String? = null,
        creatorId: String? = null,
        withMemberIdList: List<String>? = null,
        offset: String? = null,
        limit: Int? = null,
        sortBy: String? = null,
        withMember: Boolean = false
    ): TDSChannels {
        try {
            val result = papiService.getChannels(
                papiProperty,
                channelId = channelIdList?.joinToString(separator = ","),
                categoryId = categoryId,
                subject = subject,
                hashtag = hashtag,
                channelType = channelType?.value,
                createdTs = createdTs,
                creatorId = creatorId,
                withMemberId = withMemberIdList?.joinToString(separator = ","),
                sortBy = sortBy,
                offset = offset,
                limit = limit,
                withMember = withMember
            )

            return channelListConverter.toChannels(result)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getImUser(userId: String): TDSImUser {
        try {
            val result = papiService.getImUser(userId, papiProperty)
            return imUserConverter.toImUser(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getImUsers(userIds: List<String>): ImUsers {
        try {
            // IDs are sent as one comma-separated value, for example ["a", "b"] becomes "a,b".
            val result = papiService.getImUsers(papiProperty, userIds.joinToString(separator = ","))
            return imUserConverter.toImUsers(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getL10nStrings(keys: List<String>): L10nStrings {
        try {
            val result = papiService.getLocalization(
                papiProperty,
                keys = keys.joinToString(separator = ",")
            )

            return localizationConverter.toL10nStrings(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getLottery(id: String): TDSLottery {
        try {
            val result = papiService.getLottery(id, papiProperty)
            return lotteryConverter.toLottery(result)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    /**
     * The service result is returned as is, without a converter.
     */
    suspend fun getLotteryCancelReasons(): PapiLotteryCancelReasonList {
        try {
            return papiService.getLotteryCancelReasons(papiProperty)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getMessages(
        channelId: String?,
        channelType: String? = null,
        msgId: String? = null,
        msgType: String? = null,
        content: String? = null,
        createdTs: String? = null,
        senderId: String? = null,
        offset: Int? = null,
        limit: Int? = null,
        sortBy: String? = null,
        participator: String? = null
    ): TDSMessages {
        try {
            val response = papiService.getMessages(
                channelId = channelId,
                channelType = channelType,
                property = papiProperty,
                msgId = msgId,
                msgType = msgType,
                content = content,
                createTs = createdTs,
                senderId = senderId,
                offset = offset,
                limit = limit,
                sortBy = sortBy,
                participator = participator
            )

            // use closes the response body once it is read. string() blocks, so it runs on the IO
            // dispatcher.
            val json = response.use {
                withContext(Dispatchers.IO) {
                    it.string()
                }
            }
            // A missing "messages" key yields an empty list. A non-object entry makes asJsonObject
            // throw, which fails the whole call.
            val messageObjectList =
                JsonParser().parse(json).asJsonObject.get("messages")?.asJsonArray?.map {
                    it.asJsonObject
                } ?: listOf()

            val messageList = messageObjectList.map(::parseTDSMessage)

            // The body string is parsed a second time here. An absent "pagination" key gives a
            // null element, which Gson turns into a null pagination.
            val paginationObject = JsonParser().parse(json).asJsonObject.get("pagination")

            // A malformed pagination object is logged and replaced by null, so the parsed messages
            // are still returned.
            val pagination = try {
                Gson().fromJson(paginationObject, TDSPagination::class.java)
            } catch (e: Exception) {
                TDSLog.e(TAG, e.stackTraceString)
                null
            }

            return (TDSMessages(messageList, pagination))
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getMessagesGrouped(
        channelId: String? = null,
        channelType: String,
        msgTypes: String,
        participator: String,
        content: String?,
        createdTs: String? = null,
        limit: Int? = null,
        sortBy: String? = null
    ): PapiSearchResult {
        // Unlike the other calls, this method has no try/catch, so network, HTTP and JSON parsing
        // errors reach the caller unchanged rather than through toRequestException.
        val response = papiService.getMessagesGrouped(
            channelId = channelId,
            channelType = channelType,
            property = papiProperty,
            msgTypes = msgTypes,
            content = content,
            participator = participator,
            createTs = createdTs,
            sortBy = sortBy,
            limit = limit
        )

        val json = response.use {
            withContext(Dispatchers.IO) {
                it.string()
            }
        }
        val channelsJson =
            JsonParser().parse(json).asJsonObject.get("hitChannels")?.asJsonArray
        val messageTypesJson =
            JsonParser().parse(json).asJsonObject.get("hitMessagesPerType")?.asJsonArray

        return PapiSearchResult(
            hitChannels = channelsJson?.map {
                val channelIdJson = it.asJsonObject["channelId"]?.asString
                val channelTypeJson = it.asJsonObject["channelType"]?.asString
                val messagesJson = it.asJsonObject["hitMessages"]?.asJsonArray

                // A hit channel without hitMessages gets an empty message list instead of failing.
                val messages = messagesJson?.map(JsonElement::getAsJsonObject)
                    ?.map(::parseTDSMessage) ?: listOf()

                PapiHitChannel(channelIdJson, channelTypeJson, messages)
            } ?: listOf(),
            hitMessagesPerType = messageTypesJson?.map {
                val type = it.asJsonObject["type"]?.asString
                // An entry without resultsTotal is mapped to null and then dropped by
                // filterNotNull, so hitMessagesPerType can hold fewer entries than the JSON array.
                val resultsTotal = it.asJsonObject["resultsTotal"]?.asInt ?: return@map null
                val messages = it.asJsonObject["messages"]?.asJsonArray
                val messageList = messages?.map(JsonElement::getAsJsonObject)
                    ?.map(::parseTDSMessage) ?: listOf()

                PapiHitMessage(type, messageList, resultsTotal)
            }?.filterNotNull() ?: listOf()
        )
    }

    suspend fun getRandomUser(channelId: String): TDSRandomUser {
        try {
            val result = papiService.getRandomUser(papiProperty, channelId)
            return randomUserConverter.toRandomUser(papiRandomUser = result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getStickers(ids: List<String>): StickerSet {
        try {
            val result = papiService.getStickers(papiProperty, ids.joinToString(","))
            return stickerConverter.toStickerSet(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getToken(wssid: String, partner: String): Token {
        try {
            val response = papiService.getToken(partner, papiProperty)
            val json = response.use {
                withContext(Dispatchers.IO) {
                    it.string()
                }
            }
            val tokenEntity = JsonParser().parse(json)
            val decrypter = TokenDecrypter()

            // wssid is not sent to the token request; it is used only for decryption. A missing
            // token is passed as an empty string, and partnerUserId may be null.
            return decrypter.decryptToken(
                wssid = wssid,
                token = tokenEntity?.asJsonObject?.get("token")?.asString.orEmpty(),
                partnerUserId = tokenEntity?.asJsonObject?.get("partnerUserId")?.asString
            )
        } catch (ex: CancellationException) {
            TDSLog.i(ChannelFragment.TAG, "the coroutine job is cancelled")
            throw ex
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getUserInfo(userIds: List<String>): UserInfos {
        try {
            val result = papiService.getUserInfo(papiProperty, userIds.joinToString(","))
            return userInfoConverter.toUserInfoList(result)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun getWssid(): String {
        try {
            val response = papiService.getWssid()
            val json = response.use {
                withContext(Dispatchers.IO) {
                    it.string()
                }
            }
            // A missing "wssid" key makes get return null, so asString throws; that error is
            // converted below.
            return JsonParser().parse(json).asJsonObject.get("wssid").asString
        } catch (ex: CancellationException) {
            TDSLog.i(ChannelFragment.TAG, "the coroutine job is cancelled")
            throw ex
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun leaveChannel(wssid: String, channelId: String) {
        try {
            // Without a user list this call removes the caller identified by wssid.
            val response = papiService.deleteChannelMembers(
                channelId,
                wssid,
                papiProperty
            )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun postAnnouncement(
        wssid: String,
        channelId: String,
        announcement: Announcement
    ): Announcements {
        try {
            val result = papiService.postAnnouncement(
                channelId,
                wssid,
                papiProperty,
                forceAdd = true,
                body = PapiCreateAnnouncementRequest.create(announcement)
            )
            return announcementConverter.toAnnouncements(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun postBlacklist(wssid: String, userId: String, remark: String? = null): Blacklist {
        try {
            val result = papiService.postBlacklist(
                wssid,
                papiProperty,
                body = PapiCreateBlacklistRequest.create(
                    userId,
                    remark
                )
            )
            // A status code on the first item is treated as a failure even when HTTP succeeded.
            // The thrown exception is caught below and also goes through toRequestException.
            result.items?.firstOrNull()?.status?.code?.let { retCode ->
                throw TDSRequestException.Factory.createRequestException(retCode)
            }
            return blacklistConverter.toBlacklist(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun postChannel(
        wssid: String,
        myId: String,
        peerId: String
    ): String {
        try {
            val body = PapiCreateChannelRequest.create(myId, peerId)
            val papiChannel = papiService.postChannel(wssid, papiProperty, body)
            val channel = channelConverter.toChannel(papiChannel)
            // A created channel without an id is turned into an IllegalStateException and then a
            // request exception.
            return channel.id ?: error("Channel id is null")
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun postChannelMembers(
        wssid: String,
        channelId: String,
        members: List<TDSChannel.Member>
    ) {
        try {
            val response = papiService.postChannelMembers(
                channelId,
                wssid,
                papiProperty,
                body = PapiJoinChannelRequest.create(members)
            )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun postFeeling(wssid: String, msgId: String, body: FeelingBody) {
        try {
            val response = papiService.postFeeling(
                wssid,
                papiProperty,
                msgId,
                body = PapiSendFeelingRequest.create(body)
            )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun postLottery(wssid: String, lottery: TDSLottery): TDSLottery {
        try {
            val result = papiService.postLottery(
                wssid,
                papiProperty,
                body = PapiCreateLotteryRequest.create(lottery)
            )
            return lotteryConverter.toLottery(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun postValidateMessage(
        wssid: String,
        message: TDSMessage,
        receiver: String?,
        channelId: String,
        withMaskedMessage: Boolean,
        enableMediaLongExpiryDate: Boolean
    ): TDSMessage {
        try {
            val result = papiService.postMessage(
                wssid,
                papiProperty,
                onlyValidate = true,
                withMaskedMessage = withMaskedMessage,
                enableMediaLongExpiryDate = enableMediaLongExpiryDate,
                body = PapiSendMessageRequest.create(channelId, receiver, message)
            )

            return messageConverter.toMessage(papiMessage = result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun putAnnouncement(
        wssid: String,
        channelId: String,
        announcement: Announcement
    ): Announcements {
        try {
            val result = papiService.putAnnouncement(
                channelId,
                wssid,
                papiProperty,
                body = PapiCreateAnnouncementRequest.create(announcement)
            )
            return announcementConverter.toAnnouncements(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun putChannelMembers(
        wssid: String,
        channelId: String,
        members: List<TDSChannel.Member>
    ) {
        try {
            val response = papiService.putChannelMembers(
                channelId,
                wssid,
                papiProperty,
                body = PapiUpdateChannelRequest.create(members)
            )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun putImUser(
        wssid: String,
        userId: String,
        user: TDSImUser? = null,
        userAttributes: List<TDSUserAttributes>? = null
    ): TDSImUser {
        try {
            val result = papiService.putImUser(
                userId,
                wssid,
                papiProperty,
                body = PapiUpdateUserRequest(
                    nickname = user?.nickname,
                    avatarUrl = user?.avatarUrl,
                    userAttributes = userAttributes?.let(
                        imUserConverter::serializeUserAttributes
                    )
                )
            )

            return imUserConverter.toImUser(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun putLottery(wssid: String, id: String, lottery: TDSLottery): TDSLottery {
        try {
            val result = papiService.putLottery(
                id,
                wssid,
                papiProperty,
                body = PapiUpdateLotteryRequest.create(lottery)
            )
            return lotteryConverter.toLottery(result)
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun putReadInfo(wssid: String, channelId: String, readTimestamp: Long) {
        // readTimestamp is sent as given, with no conversion.
        try {
            val response = papiService.putReadInfo(
                channelId,
                wssid,
                papiProperty,
                PapiUpdateReadInfoRequest(readTimestamp)
            )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    suspend fun reportAbuseMessage(wssid: String, messageId: String): String {
        try {
            val response = papiService.reportAbuseMessage(
                wssid,
                papiProperty,
                body = PapiReportAbuseRequest.create(messageId)
            )
            // The blocking read and parse both run on IO. A missing reportId raises
            // IllegalStateException, which is converted like any other error.
            return withContext(Dispatchers.IO) {
                response.use {
                    JsonParser().parse(it.string()).asJsonObject.get("reportId")?.asString
                        ?: error("Report id is null")
                }
            }
        } catch (ex: Throwable) {
            throw ex.toRequestException()
        }
    }

    companion object {
        /**
         * Log tag for this client; getToken and getWssid log under ChannelFragment.TAG instead.
         */
        private val TAG: String = PapiClient::class.java.simpleName
    }
}
