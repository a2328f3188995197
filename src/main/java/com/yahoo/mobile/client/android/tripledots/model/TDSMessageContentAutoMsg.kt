/*
 * Holds the payload of an automatic chat message as a Parcelable object, tagged AUTO_MSG with
 * version "1", with optional rich content nested inside. The reply preview and the display text
 * both come from that nested rich content, not from the message's own type, id or owner fields.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentAutoMsg(
    var autoMsgType: String?,
    var autoMsgId: String?,
    var owner: String?,
    var richContent: TDSRichContent? = null
) : TDSMessageContent(), Parcelable {

    override val messageType: TDSMessageType
        get() {
            return TDSMessageType.AUTO_MSG
        }

    override val version: String
        get() {
            return "1"
        }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        val replyTo = richContent?.content?.createReplyMessageMetaData()
        // The reply metadata falls back to an empty description when rich content is absent or its
        // content gives no metadata, so callers still get a non-null result.
        return replyTo ?: ReplyMessageMetaData(
            description = ""
        )
    }

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        // Only text rich content has a display text.
        return (richContent?.content as? TDSMessageContentText)?.content.orEmpty()
    }
}
