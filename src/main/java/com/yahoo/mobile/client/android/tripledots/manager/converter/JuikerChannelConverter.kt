/*
 * Maps one IM20JsonMapping channel record onto a TDSChannel field by field. The last message is
 * rebuilt only from non-empty last-message content, through JuikerPayloadConverter and
 * JuikerPayload. Its sender is then filled from the record's "lastMsgSenderID" map entry after
 * conversion by JuikerUtils.
 */
package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUserAttributeUtils
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import org.pribeno.im.IM20JsonMapping
import org.pribeno.sdk.message.UserSetting

class JuikerChannelConverter {

    private fun parseLastMessage(jsonMapping: IM20JsonMapping): TDSMessage? {
        // Null or empty content gives a null lastMessage, so no message is built from an empty
        // payload.
        return jsonMapping.lastMsgContent?.takeIf { it.isNotEmpty() }?.let { lastMsgContent ->
            JuikerPayloadConverter().toMessage(
                JuikerPayload(lastMsgContent)
            ).also {
                it.sender = parseLastMsgSenderId(jsonMapping)
            }
        }
    }

    private fun parseLastMsgSenderId(jsonMapping: IM20JsonMapping): String? {
        // The raw map value is stringified before conversion; a null map or missing key leaves the
        // sender null.
        return jsonMapping.map?.get("lastMsgSenderID")
            ?.toString()
            ?.let {
                with(JuikerUtils) { it.convertIdFromJuikerResponse() }
            }
    }

    fun toChannel(jsonMapping: IM20JsonMapping): TDSChannel {
        // isVisible is false only when userSetting equals the hidden setting's intValue, and a
        // missing isLiveMode becomes false.
        return TDSChannel(
            id = jsonMapping.chID,
            type = TDSChannelType.fromJuikerValue(jsonMapping.chType),
            subject = jsonMapping.subject,
            imageUrl = jsonMapping.profileImageID,
            unreadCount = jsonMapping.unreadCount,
            lastMessage = parseLastMessage(jsonMapping),
            lastMessageTimestamp = jsonMapping.lastMsgTime,
            lastReadTimestamp = jsonMapping.lastReadTime,
            tags = JuikerUserAttributeUtils.parseUserAttributes(jsonMapping.userAttr),
            memo = jsonMapping.memo,
            isVisible = jsonMapping.userSetting != UserSetting.USER_SETTING_HIDDEN.intValue,
            memberTotal = jsonMapping.memberCount,
            isLiveMode = jsonMapping.isLiveMode ?: false
        )
    }
}
