package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra

/**
 * Supplied by the app: loads the extra data that a campaign bubble shows.
 */
interface TDSCampaignDataSource {
    fun loadCampaignMessageExtra(
        campaignContent: TDSMessageContentCampaign,
        callback: TDSCallback<TDSCampaignMessageExtra>
    )
}
