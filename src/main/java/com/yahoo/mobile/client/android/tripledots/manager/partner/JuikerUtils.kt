/*
 * Builds and parses the colon-joined id of a one-to-one channel, made of a bot id and two user
 * ids. User ids are lowercased for requests and uppercased when read from responses. Partner
 * errors are wrapped in a TDSRequestException tagged with this source's code. A top-level
 * extension turns a scheduled chat-server entry into a ScheduledMessage.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerPayloadConverter
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import org.pribeno.im.IM20JsonMapping
import java.util.Locale

internal object JuikerUtils {

    private const val TAG_SOURCE = "JK"
    private const val SINGLE_TYPE_CHANNEL_ID_DELIMITER = ":"

    /**
     * The user id that compares greater, ignoring case, goes first, so either argument order gives
     * the same id. For example, myId "bob" with peerId "Alice" gives botId:bob:alice, and so does
     * the swapped call.
     */
    fun buildSingleTypeChannelId(myId: String, peerId: String, botId: String) = if (myId.compareTo(peerId, ignoreCase = true) >= 0) {
        listOf(botId, myId.convertIdForJuikerRequest(), peerId.convertIdForJuikerRequest())
            .joinToString(SINGLE_TYPE_CHANNEL_ID_DELIMITER)
    } else {
        listOf(botId, peerId.convertIdForJuikerRequest(), myId.convertIdForJuikerRequest())
            .joinToString(SINGLE_TYPE_CHANNEL_ID_DELIMITER)
    }

    fun String?.convertIdForJuikerRequest() = this?.lowercase(Locale.US)

    fun String?.convertIdFromJuikerResponse() = this?.uppercase(Locale.US)

    /**
     * Each comma-separated piece is trimmed and uppercased, so " ab, cd" gives [AB, CD]. Empty
     * pieces stay in the list as empty strings.
     */
    fun String.convertIdListFromJuikerResponse(): List<String> {
        val idList = mutableListOf<String>()
        split(",").forEach {
            idList.add(it.trim().convertIdFromJuikerResponse().orEmpty())
        }
        return idList
    }

    fun createRequestException(
        statusCode: Int,
        errorMessage: String,
        className: String = ""
    ): TDSRequestException {
        return TDSRequestException.Factory.createPartnerRequestException(
            TAG_SOURCE,
            statusCode.toString(),
            errorMessage,
            className
        )
    }

    // channelId: juiker-1:aaaaa:bbbbb, possible myId: aAaAa, bBBBb
    fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String, botId: String): String? {
        val tokens = channelId.split(SINGLE_TYPE_CHANNEL_ID_DELIMITER)

        if (tokens.size != 3) {
            return null
        }

        // Tokens are uppercased before the case-sensitive comparison with myId, so myId matches
        // only in uppercase. If no token equals botId, all three tokens stay.
        val idPair = tokens.filter{ it != botId }
                            .map { it.convertIdFromJuikerResponse() }


        // This returns the first remaining token that differs from myId. It gives null only when
        // every remaining token equals myId.
        idPair.forEach {
            if (it != myId) {
                return it
            }
        }

        return null
    }

    fun isValidIm20JsonMapping(returnCode: Int, im20JsonMapping: IM20JsonMapping?): Boolean {
        return returnCode == 0 && im20JsonMapping != null
    }
}

/**
 * A scheduled entry of the chat server: its channel, id, send time and messages. An entry without a channel,
 * id or send time gives null.
 */
internal fun IM20JsonMapping.toScheduledMessage(): ScheduledMessage? {
    val channelId = chID ?: return null
    val messageId = msgID ?: return null
    val timeToSend = timeToSend ?: return null
    val payloadConverter = JuikerPayloadConverter()
    // Entries whose "msgContent" is missing or not a String are dropped, as are those the
    // converter turns into null.
    val messages = messages.orEmpty().mapNotNull { entry ->
        (entry["msgContent"] as? String)?.let { payloadConverter.toMessage(JuikerPayload(it)) }
    }
    return ScheduledMessage(channelId, messageId, timeToSend, messages)
}
