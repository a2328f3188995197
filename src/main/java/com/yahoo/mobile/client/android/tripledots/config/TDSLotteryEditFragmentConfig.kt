/*
 * Holds the settings for a lottery edit screen: a toast presenter factory and minimum and maximum
 * end-time thresholds. Each instance built without a factory gets its own new
 * DefaultToastPresenterFactory.
 */
package com.yahoo.mobile.client.android.tripledots.config

import androidx.annotation.StyleRes

import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.listener.DefaultToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSTimeThreshold

/**
 * A plain class, not a data class, so instances compare by identity. The deprecated channel
 * delegate has no default and must still be passed, even as null, while the deprecated theme id
 * defaults to null.
 */
class TDSLotteryEditFragmentConfig(
    @Deprecated("Don't need it anymore")
    val channelDelegate: TDSChannelDelegate?,

    val toastPresenterFactory: TDSToastPresenterFactory = DefaultToastPresenterFactory(),

    @Deprecated("Not used anymore")
    @StyleRes
    val forceThemeId: Int? = null,

    val endMinTimeThreshold: TDSTimeThreshold = TDSTimeThreshold(11, 1),

    val endMaxTimeThreshold: TDSTimeThreshold = TDSTimeThreshold(5, 90)
)
