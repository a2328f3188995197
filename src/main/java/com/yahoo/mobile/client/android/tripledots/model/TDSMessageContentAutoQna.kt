/*
 * Holds the payload of an automatic question-and-answer entry as a Parcelable object, tagged
 * AUTO_QNA with version "1", with a plain text body and optional rich content. Reply metadata
 * prefers the rich content and falls back to the plain text, while the display text uses only the
 * plain text.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentAutoQna(
    var qnaType: String?,
    var qnaId: String?,
    var qnaOwner: String?,
    var content: String? = null,
    var richContent: TDSRichContent? = null
) : TDSMessageContent(), Parcelable {

    enum class Type(val value: String) {
        QUESTION("question"),
        ANSWER("answer")
    }

    override val messageType: TDSMessageType
        get() {
            return TDSMessageType.AUTO_QNA
        }

    override val version: String
        get() {
            return "1"
        }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        val replyTo = richContent?.content?.createReplyMessageMetaData()
        return replyTo ?: ReplyMessageMetaData(
            description = content
        )
    }

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        // A null content shows as an empty string, even when rich content is present.
        return content ?: ""
    }
}
