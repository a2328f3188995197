/*
 * Stands in for message content the app cannot render: it reports no message type, shows a fixed
 * channel-list placeholder that differs for sent and received messages, and offers no reply
 * preview.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
class TDSMessageContentUnsupported : TDSMessageContent(), Parcelable {
    override val messageType: TDSMessageType? get() {
        // Message type not supported
        return null
    }

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        return if (isSentByMe) {
            string(R.string.tds_channel_list_sent_display_text_unsupported)
        } else {
            // A missing sender title is formatted as an empty string rather than the text null.
            string(R.string.tds_channel_list_received_display_text_unsupported, senderTitle ?: "")
        }
    }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData? {
        return null
    }

    override val version: String get() {
        return "1"
    }
}
