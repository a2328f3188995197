package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import androidx.annotation.StyleRes

import kotlinx.parcelize.Parcelize

/**
 * The fragment config for an individual channel pager fragment.
 * @param forceThemeId Force to change to use a customized theme.
 * @param windowsAnimationResId The animation resources for the windows animation.
 */
@Parcelize
class ChannelPagerConfig internal constructor(
        @StyleRes
        var forceThemeId: Int? = null,

        @StyleRes
        val windowsAnimationResId: Int?
) : Parcelable {

        /**
         * The constructor is internal, so code outside this module builds this only from the
         * public config.
         */
        companion object {
                /**
                 * forceThemeId is a var, so the result can still be given another theme.
                 */
                fun create(config: TDSChannelPagerConfig): ChannelPagerConfig =
                        ChannelPagerConfig(
                                forceThemeId = config.forceThemeId,
                                windowsAnimationResId = config.windowsAnimationResId)
        }
}
