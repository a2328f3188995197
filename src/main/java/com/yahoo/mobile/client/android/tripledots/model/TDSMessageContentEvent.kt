/*
 * Holds an event message with optional content text and an optional action name. As a
 * TDSMessageContent it reports the EVENT type and version "1" and gives no reply metadata. Its
 * display text is the content, or a localized "unsupported" string when the content is null.
 * displayedActionText passes the raw action through Action.from to get a label.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentEvent(
        var content: String?,
        var action: String?
) : TDSMessageContent(), Parcelable {
    override val messageType: TDSMessageType get() = TDSMessageType.EVENT
    override val version: String get() = "1"
    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        return content ?: R.string.tds_channel_list_received_display_text_unsupported.string()
    }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData? = null

    internal val displayedActionText: String
        get() = Action.from(action).text

    /**
     * Each label is resolved with string() once, when the enum is first initialized, so it does
     * not change after that; CANCEL has an empty label.
     */
    enum class Action(val type: String, val text: String) {
        SHOW_RESULT("showResult", R.string.tds_event_action_show_result.string()),
        NOTIFY_USER("notifyUser", R.string.tds_event_action_notify_user.string()),
        CANCEL("cancel", "");

        companion object {
            /**
             * Unknown or missing types fall back to SHOW_RESULT.
             */
            fun from(type: String?): Action {
                // The match is exact and case-sensitive. For example, "cancel" gives CANCEL with
                // empty text, while "Cancel" or null give SHOW_RESULT.
                return values().firstOrNull { it.type == type } ?: SHOW_RESULT
            }
        }
    }
}
