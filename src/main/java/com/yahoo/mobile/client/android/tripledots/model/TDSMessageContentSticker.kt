/*
 * Describes a sticker message with an id and a url as parcelable content that reports STICKER at
 * version 1. Its list summary varies by sender, and its reply preview uses the sticker's own url
 * as the image.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentSticker(
    var id: String?,
    var url: String?
) : TDSMessageContent(), Parcelable {

    override val messageType get() = TDSMessageType.STICKER

    override val version: String get() = "1"

    override fun displayText(isSentByMe: Boolean, senderTitle: String?) = when (isSentByMe) {
        true -> string(R.string.tds_channel_list_sent_display_text_sticker)
        false -> string(R.string.tds_channel_list_received_display_text_sticker, senderTitle ?: "")
    }

    /**
     * The url is passed straight through as imageUrl, so a null url also reaches the preview as
     * null.
     */
    internal override fun createReplyMessageMetaData(): ReplyMessageMetaData =
        ReplyMessageMetaData(
            description = string(R.string.tds_reply_message_view_sticker),
            imageUrl = url
        )
}
