/*
 * Holds the avatar settings for one message bubble. Unless a caller passes iconUrl explicitly, it
 * defaults to a fixed anonymous-avatar image.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import androidx.annotation.DrawableRes

internal class BubbleAvatarPresenterSpec(
    val visibility: Int,
    @DrawableRes val icon: Int? = null,
    val iconUrl: String? = "https://avatars.example/anonymous_192sq.jpg",
    val needRequestUserInfo: Boolean = false
)
