package com.yahoo.mobile.client.android.tripledots.presenter

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * The sender's nickname over a bubble; an admin's nickname may carry a tag icon on its own background.
 */
data class BubbleNicknamePresenterSpec(
    val isVisible: Boolean,
    val text: String?,
    @ColorInt val textColor: Int,
    val isForAdminNickname: Boolean,
    @DrawableRes val adminTag: Int?,
    @DrawableRes val adminTagBackground: Int?
)
