/*
 * Defines the options for actions on a message. Role says who is looking at the message, and
 * Condition pairs a MessageType with a Role. Action lists the possible operations, and each one
 * can resolve its own localized label.
 */
package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.MessageType

object MessageActionConfig {
    /**
     * value is the lowercase text form of each role, kept apart from the constant name.
     */
    enum class Role(val value: String) {
        SENDER("sender"), VIEWER("viewer"), ADMIN("admin")
    }

    /**
     * As a data class, two Conditions are equal only when both type and role match, so it works as
     * a map or set key.
     */
    data class Condition(val messageType: MessageType, val role: Role)

    enum class Action {
        DIRECT_MESSAGE, COPY, REPLY, REPORT_ABUSE, RECALL, PIN, EMOJI, CANCEL_EVENT, DOWNLOAD, VIEW_STICKERS, BAN, MORE;

        /**
         * The when is an expression covering all twelve constants, so adding an Action without a
         * branch here stops compilation. The label is looked up on each call, not cached.
         */
        fun getDisplayName() = when (this) {
            DIRECT_MESSAGE -> string(R.string.tds_message_bubble_popup_window_direct_message)
            COPY -> string(R.string.tds_message_bubble_popup_window_copy)
            REPLY -> string(R.string.tds_message_bubble_popup_window_reply)
            REPORT_ABUSE -> string(R.string.tds_message_bubble_popup_window_report_abuse)
            RECALL -> string(R.string.tds_message_bubble_popup_window_retract)
            PIN -> string(R.string.tds_message_bubble_popup_window_pin)
            EMOJI -> string(R.string.tds_message_bubble_popup_window_emoji)
            CANCEL_EVENT -> string(R.string.tds_message_bubble_popup_window_cancel_event)
            DOWNLOAD -> string(R.string.tds_message_bubble_popup_window_download)
            VIEW_STICKERS -> string(R.string.tds_message_bubble_popup_window_view_stickers)
            MORE -> string(R.string.tds_message_bubble_popup_window_more)
            BAN -> string(R.string.tds_message_bubble_popup_window_ban)
        }
    }
}
