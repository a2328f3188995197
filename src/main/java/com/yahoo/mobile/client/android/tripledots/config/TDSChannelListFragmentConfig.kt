/*
 * Settings for a channel list screen. Only the error handler factory has no default. The other
 * fields fall back to a default toast presenter factory, the default filter, every available
 * channel type and the default action set. actionSet and searchConfig are vars, so they can change
 * after construction; the rest are fixed. forceThemeId must be a style resource when given.
 */
package com.yahoo.mobile.client.android.tripledots.config

import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.DefaultToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelListAction

class TDSChannelListFragmentConfig(
    val errorHandlerFactory: TDSErrorHandlerFactory,
    val toastPresenterFactory: TDSToastPresenterFactory = DefaultToastPresenterFactory(),
    val initialFilter: TDSChannelListFilter = TDSChannelListFilter.DEFAULT,
    val customFilterOptions: List<TDSChannelListFilter>? = null,
    val showChatroomCarousel: Boolean = false,
    val listChannelTypeSet: Set<TDSChannelType> = TDSChannelType.AVAILABLE_TYPES,
    val carouselConfig: TDSChatroomCarouselConfig? = null,
    var actionSet: Set<TDSChannelListAction> = TDSChannelListAction.defaultActionSet,
    var searchConfig: TDSSearchConfig? = null,
    @StyleRes val forceThemeId: Int? = null
)
