/*
 * Holds a campaign message as a Parcelable object, tagged CAMPAIGN with version "1", made of a
 * campaign type string and a group id. isValid accepts the message only when the type matches one
 * of the Type wire values, and logs an error when it does not. Reply metadata and display text
 * come from string resources and do not depend on the type, because each when has only an else
 * branch.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentCampaign(
    val type: String,
    val groupId: String
) : TDSMessageContent(), Parcelable {

    companion object {
        private val TAG = TDSMessageContentCampaign::class.java.simpleName
    }

    enum class Type(val value: String) {
        MY_FAVOR("MYFAVOR"),
        IM("IM"),
        STORE("STORE")
    }

    override val messageType: TDSMessageType
        get() {
            return TDSMessageType.CAMPAIGN
        }

    override fun isValid(): Boolean {
        // The comparison is case-sensitive against the wire values, so "store" fails and "STORE"
        // passes.
        val isValid = Type.values().any { it.value == type }
        if (!isValid) {
            TDSLog.e(TAG, "isValid(): $isValid")
        }
        return isValid
    }

    override val version: String
        get() {
            return "1"
        }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        return when (type) {
            else -> {
                ReplyMessageMetaData(
                    description = string(R.string.tds_message_bubble_campaign_subtitle),
                    imageResourceId = R.drawable.tds_bg_reply_message_view_campaign
                )
            }
        }
    }

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        return when (type) {
            else -> {
                // Sent messages use fixed text, while received ones insert the sender title into
                // the resource string and use an empty string when the title is null.
                if (isSentByMe) {
                    string(R.string.tds_channel_list_sent_display_text_campaign)
                } else {
                    string(
                        R.string.tds_channel_list_received_display_text_campaign,
                        senderTitle ?: ""
                    )
                }
            }
        }
    }
}
