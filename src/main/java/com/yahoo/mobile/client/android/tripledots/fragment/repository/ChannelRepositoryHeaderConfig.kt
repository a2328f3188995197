/*
 * Builds the ChannelHeaderConfig for a chat channel, with a different shape for each channel type.
 * A single channel needs a peer user id. It fetches user info, delegate config, welcome auto Q&A
 * and blacklist state in parallel, then joins the last-online text with the supporting status to
 * form the subtitle. A broadcast channel takes its title from the channel subject. A group channel
 * hands off to newGroupInstance. The minimize flag always comes from PreferenceUtils.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository

import android.text.SpannableString
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.exception.TDSUserIdNotFoundException
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.uimodel.WelcomeAutoQna
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp
import com.yahoo.mobile.client.android.tripledots.utils.toOnlineTimeText
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun ChannelRepository.loadHeaderConfig(channelType: TDSChannelType, peerUserId: String?, channel: TDSChannel?): ChannelHeaderConfig {
    return coroutineScope {
        when (channelType) {
            TDSChannelType.SINGLE -> {
                // The message lambda throws TDSUserIdNotFoundException itself, so a null peer id
                // surfaces as that exception rather than IllegalArgumentException.
                requireNotNull(peerUserId) { throw TDSUserIdNotFoundException() }

                var liveTimeText = ""
                // Load user info, delegate config, auto Q&A and blacklist state concurrently
                val userInfoResult = async { getUserInfo(peerUserId) }
                val headerDelegateConfigResult = async { getChannelHeaderDelegateConfig() }
                val welcomeAutoQnAsResult = async {
                    // With auto Q&A disabled in spec, an empty WelcomeAutoQna is used and no
                    // request is made.
                    if (!spec.enableAutoQna) {
                        WelcomeAutoQna()
                    } else {
                        getWelcomeMessageAndAutoQnas(peerUserId)
                    }
                }
                val isInBlacklist = async { checkIsInBlacklist(peerUserId) }
                // These run as children of coroutineScope, so a failure in any of them cancels the
                // others and is rethrown from loadHeaderConfig.
                val userInfo = userInfoResult.await()
                val headerDelegateConfig = headerDelegateConfigResult.await()
                val welcomeAutoQnAs = welcomeAutoQnAsResult.await()
                val isBlock = isInBlacklist.await()

                // A missing timestamp, or a null from toOnlineTimeText, leaves liveTimeText empty,
                // so only the supporting status shows.
                val lastAccessedEpoch = userInfo.lastAccessedTs?.toEpochTimestamp()
                if (lastAccessedEpoch != null) {
                    liveTimeText = lastAccessedEpoch.toOnlineTimeText() ?: ""
                }

                var headerSubtitle: CharSequence = headerDelegateConfig.supportingStatus ?: ""
                // For example, time text T and status S give "T S"; with a null status the result
                // is "T " with a trailing space.
                if (liveTimeText.isNotEmpty()) {
                    headerSubtitle = "$liveTimeText $headerSubtitle"
                }

                // The first element of the pair is the action set and the second whether the more
                // option shows.
                val computedHeaderConfig = computeHeaderConfig(channelType, headerDelegateConfig)
                return@coroutineScope ChannelHeaderConfig(
                    title = userInfo.nickname,
                    status = SpannableString(headerSubtitle),
                    welcomeAutoQna = welcomeAutoQnAs,
                    isInBlacklist = isBlock,
                    tagViewFactory = headerDelegateConfig.tagViewFactory,
                    isShowMoreOption = computedHeaderConfig.second,
                    isShowMinimize = PreferenceUtils.enableMiniChatroom,
                    actionSet = computedHeaderConfig.first
                )
            }
            TDSChannelType.BROADCAST -> {
                // A broadcast header fetches only the delegate config, and its status is passed
                // as-is, without time text or a SpannableString wrap.
                val headerDelegateConfig = getChannelHeaderDelegateConfig()
                val computedHeaderConfig = computeHeaderConfig(channelType, headerDelegateConfig)
                return@coroutineScope ChannelHeaderConfig(
                    title = channel?.subject,
                    status = headerDelegateConfig.supportingStatus,
                    isShowMoreOption = computedHeaderConfig.second,
                    isShowMinimize = PreferenceUtils.enableMiniChatroom,
                    actionSet = computedHeaderConfig.first
                )
            }
            TDSChannelType.GROUP -> {
                val headerDelegateConfig = getChannelHeaderDelegateConfig()
                return@coroutineScope ChannelHeaderConfig.newGroupInstance(channel, headerDelegateConfig)
            }
            else -> {
                // Any other channel type fails with IllegalStateException.
                error("Can not support unknown channel type")
            }
        }
    }
}
