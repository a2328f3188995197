/*
 * Holds optional launch arguments for a channel screen: search-result navigation args, a chatroom
 * carousel state, and a launchFromInternal flag.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.uimodel.ChatroomCarouselState

data class ChannelLaunchState(
    val navigateSearchResultArgs: NavigateSearchResultArgs? = null,
    val chatroomCarouselState: ChatroomCarouselState? = null,
    val launchFromInternal: Boolean = false
) {
    companion object {
        /**
         * Mirrors the constructor's defaults, so omitting every argument gives null args and
         * launchFromInternal false.
         */
        fun exportState(
            navigateSearchResultArgs: NavigateSearchResultArgs? = null,
            chatroomCarouselState: ChatroomCarouselState? = null,
            launchFromInternal: Boolean = false
        ) = ChannelLaunchState(
            navigateSearchResultArgs = navigateSearchResultArgs,
            chatroomCarouselState = chatroomCarouselState,
            launchFromInternal = launchFromInternal
        )
    }
}
