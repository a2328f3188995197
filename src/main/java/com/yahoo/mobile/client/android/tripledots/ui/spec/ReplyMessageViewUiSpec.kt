package com.yahoo.mobile.client.android.tripledots.ui.spec

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

/**
 * @param replyMessage the message that user wants to reply
 * @param nickname the owner of the replyMessage
 * @param isReplyToMe true if the replyMessage is my own
 */
data class ReplyMessageViewUiSpec(
    val replyMessage: TDSMessage,
    val nickname: String,
    val isReplyToMe: Boolean = false
) {
    /**
     * Resolved once, when the spec is built.
     */
    val displayNickname: String =
        if (isReplyToMe) string(R.string.tds_reply_message_view_you) else nickname

    /**
     * A reply needs a non-blank nickname and a message id to refer to.
     */
    fun isValid(): Boolean = nickname.isNotBlank() && replyMessage.messageId != null

    /**
     * Null when the replied message has no content.
     */
    fun getMetaData(): ReplyMessageMetaData? = replyMessage.content?.createReplyMessageMetaData()
}
