/*
 * Bundles what a mini channel needs: a required channel id and delegate, a UI spec that is newly
 * built for each instance by default, and three optional data sources.
 */
package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.minichannel.TDSMiniChannelDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec

/**
 * Each data source defaults to null, so callers pass only the ones they have. As a plain class, it
 * gets no generated equals, copy or toString.
 */
class TDSMiniChannelConfig(
    val channelId: String,

    val delegate: TDSMiniChannelDelegate,

    val uiSpec: TDSChannelTabUiSpec = TDSChannelTabUiSpec(),

    val campaignDataSource: TDSCampaignDataSource? = null,

    val orderDataSource: TDSOrderDataSource? = null,

    val userDataSource: TDSUserDataSource? = null
)
