/*
 * Loads user info for a bubble and, only when some is returned, refreshes visible bubbles whose
 * displayed sender equals senderId.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class RequestUserInfoLambda(
    val viewModel: ChannelViewModel,
    val bubble: MessageBubble,
    val senderId: String
) {
    suspend operator fun invoke() {
        val userInfo = viewModel.getUserInfo(bubble)
        if (userInfo != null) {
            viewModel.updateCurrentVisibleBubbles(
                filter = UserInfoBubbleFilter(this)
            )
        }
    }
}
