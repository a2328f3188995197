/*
 * Immutable settings for a chatroom carousel: a title, which channel types to show, the required
 * recommend and campaign data sources, and an optional user data source and view listener.
 */
package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSChatroomCarouselRecommendDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselViewListener

/**
 * Unless overridden, only BROADCAST channels are included and the header is shown.
 */
data class TDSChatroomCarouselConfig(
    val title: String,
    val channelTypeSet: Set<TDSChannelType> = setOf(TDSChannelType.BROADCAST),
    val recommendDataSource: TDSChatroomCarouselRecommendDataSource,
    val campaignDataSource: TDSCampaignDataSource,
    val userDataSource: TDSUserDataSource? = null,
    val isShowHeader: Boolean = true,
    val listener: TDSChatroomCarouselViewListener? = null
)
