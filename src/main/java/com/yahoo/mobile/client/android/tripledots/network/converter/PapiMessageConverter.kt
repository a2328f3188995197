/*
 * Maps a network-layer PapiMessage into the app's TDSMessage. Most fields are copied unchanged,
 * while the recall status, bad-word data and event are rebuilt as TDSMessage nested types by
 * private helpers. Each helper returns null when its source part is absent, so a missing nested
 * object stays null. The converter holds no state, so its methods can be called in any order and
 * from any thread.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiMessage

class PapiMessageConverter {
    /**
     * Only recallStatus, badword and event pass through helpers. Every other field, including
     * feelings and property, is handed over exactly as PapiMessage holds it.
     */
    fun toMessage(papiMessage: PapiMessage): TDSMessage {
        return TDSMessage(
            channelId = papiMessage.channelId,
            type = papiMessage.type,
            device = papiMessage.device,
            version = papiMessage.version,
            sender = papiMessage.sender,
            sendTime = papiMessage.sendTime,
            timeToSend = papiMessage.timeToSend,
            messageId = papiMessage.messageId,
            transId = papiMessage.transId,
            nickname = papiMessage.nickname,
            avatar = papiMessage.avatar,
            recallStatus = convertRecallStatus(papiMessage),
            badword = convertBadword(papiMessage),
            replyMsgId = papiMessage.replyMsgId,
            feelings = papiMessage.feelings,
            myFeeling = papiMessage.myFeeling,
            event = convertEvent(papiMessage),
            linkedChannelId = papiMessage.linkedChannelId,
            linkedMsgId = papiMessage.linkedMsgId,
            property = papiMessage.property
        )
    }

    /**
     * A present recall status is copied field by field into TDSMessage.RecallStatus, with no
     * defaults applied to its inner values.
     */
    private fun convertRecallStatus(papiMessage: PapiMessage): TDSMessage.RecallStatus? {
        val recallStatus = papiMessage.recallStatus
        return if (recallStatus != null) {
            TDSMessage.RecallStatus(
                silentMode = recallStatus.silentMode,
                recallBy = recallStatus.recallBy,
                recallTime = recallStatus.recallTime
            )
        } else {
            null
        }
    }

    /**
     * Unlike the other helpers, this one fills in a default. A badword whose hitBadWords is null
     * becomes an empty list, so a present Badword always carries a non-null list, while
     * maskedMessage and message are copied as they are.
     */
    private fun convertBadword(papiMessage: PapiMessage): TDSMessage.Badword? {
        val badword = papiMessage.badword
        return if (badword != null) {
            TDSMessage.Badword(
                hitBadWords = badword.hitBadWords ?: listOf(),
                maskedMessage = badword.maskedMessage,
                message = badword.message
            )
        } else {
            null
        }
    }

    private fun convertEvent(papiMessage: PapiMessage): TDSMessage.Event? {
        // The safe call with let gives the same null-in, null-out behaviour as the if/else in the
        // two helpers above.
        return papiMessage.event?.let { event ->
            TDSMessage.Event(
                type = event.type,
                id = event.id
            )
        }
    }
}
