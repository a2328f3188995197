package com.yahoo.mobile.client.android.tripledots.datasource

/**
 * The app's data sources for the extra data of a channel's bubbles and its users.
 */
class MessageExtraDataSource(
    val campaignDataSource: TDSCampaignDataSource? = null,
    val orderDataSource: TDSOrderDataSource? = null,
    val userDataSource: TDSUserDataSource? = null
)
