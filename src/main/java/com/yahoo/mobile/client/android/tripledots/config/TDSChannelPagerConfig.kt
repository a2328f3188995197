/*
 * Settings for a channel pager; the tab data source type and the error handler factory have no
 * default. forceThemeId is a mutable style resource that starts as null. The window animation
 * style defaults to the library's push animation, and a caller may pass null instead.
 */
package com.yahoo.mobile.client.android.tripledots.config

import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.datasource.TDSChannelTabDataSourceType
import com.yahoo.mobile.client.android.tripledots.listener.DefaultToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory

class TDSChannelPagerConfig(
    val tabDataSourceType: TDSChannelTabDataSourceType,
    val errorHandlerFactory: TDSErrorHandlerFactory,
    val toastPresenterFactory: TDSToastPresenterFactory = DefaultToastPresenterFactory(),
    @StyleRes var forceThemeId: Int? = null,
    @StyleRes val windowsAnimationResId: Int? = R.style.Animation_TripleDots_Default_Push
)
