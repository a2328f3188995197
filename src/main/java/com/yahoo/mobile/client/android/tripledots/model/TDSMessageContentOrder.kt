/*
 * Describes an order message as parcelable content that reports the ORDER type at version 1. Its
 * channel-list summary depends on whether the current user sent it. Its reply preview pairs a
 * fixed string with a fixed drawable.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentOrder(
    var id: String?,
    var role: Int?
) : TDSMessageContent(), Parcelable {

    override val messageType get() = TDSMessageType.ORDER

    override val version: String get() = "1"

    override fun displayText(isSentByMe: Boolean, senderTitle: String?) = when (isSentByMe) {
        true -> string(R.string.tds_channel_list_sent_display_text_order)
        // A null sender title is replaced by an empty string, so the format argument never becomes
        // the text "null".
        false -> string(R.string.tds_channel_list_received_display_text_order, senderTitle ?: "")
    }

    internal override fun createReplyMessageMetaData(): ReplyMessageMetaData =
        ReplyMessageMetaData(
            description = string(R.string.tds_reply_message_view_order),
            imageResourceId = R.drawable.tds_bg_reply_message_view_order
        )

    enum class Role(
        val value: Int
    ) {
        BUYER(0), SELLER(1)
    }
}
