/*
 * Holds mutable display settings for a channel header: title, status text, unread count, blacklist
 * state, header tags and which actions and buttons to show. The companion's factory builds the
 * group-channel variant from a possibly null channel and an optional delegate config. It copies
 * the delegate's action set into the config and reads the minimize flag from preferences.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.text.SpannableString
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction
import com.yahoo.mobile.client.android.tripledots.model.isShowMoreOption
import com.yahoo.mobile.client.android.tripledots.uimodel.WelcomeAutoQna
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import kotlin.math.max

data class ChannelHeaderConfig(
    var title: String? = null,
    var status: SpannableString? = null,
    var unreadCount: Int? = null,
    var welcomeAutoQna: WelcomeAutoQna? = null,
    var isInBlacklist: Boolean? = null,
    var endTs: String? = null,
    var tagViewFactory: TDSChannelHeaderTagViewFactory? = null,
    var isShowMoreOption: Boolean = true,
    var isShowMinimize: Boolean = false,
    var actionSet: Set<TDSChannelAction>? = null,
    var launchFromInternal: Boolean = false
) {

    companion object {
        /**
         * Floor for the member count shown in the group status line.
         */
        private const val MIN_MEMBER_TOTAL = 1L

        /**
         * Create a header config of group channel.
         */
        fun newGroupInstance(
            channel: TDSChannel?,
            channelHeaderDelegateConfig: TDSChannelHeaderDelegateConfig?
        ): ChannelHeaderConfig {
            // A null channel, a null memberTotal or any count below 1 becomes 1, so 0 shows as 1,
            // while 25 stays 25.
            val memberTotal = max(channel?.memberTotal ?: MIN_MEMBER_TOTAL, MIN_MEMBER_TOTAL)
            // With a null channel the title and end time stay null and isShowMoreOption falls back
            // to false. Otherwise that flag comes from isShowMoreOption checked against the
            // delegate's action set, which may itself be null. isShowMinimize follows the
            // enableMiniChatroom preference.
            return ChannelHeaderConfig(
                title = channel?.subject,
                status = SpannableString(string(R.string.tds_channel_header_total_member, memberTotal)),
                endTs = channel?.endTs,
                isShowMoreOption = channel?.isShowMoreOption(channelActionSet = channelHeaderDelegateConfig?.actionSet) ?: false,
                isShowMinimize = PreferenceUtils.enableMiniChatroom,
                actionSet = channelHeaderDelegateConfig?.actionSet,
                launchFromInternal = false
            )
        }
    }
}
