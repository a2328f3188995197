package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsStatus
import com.yahoo.mobile.client.android.ecauction.util.await

class BoothPromotionRepository(
    private val cupidCampaignRepository: CupidCampaignRepository = CupidCampaignRepository(),
) {
    /**
     * Requests only PROCESSING campaigns, at most 50 starting from offset 0, with details and
     * daily spend summaries.
     */
    suspend fun getCupidCampaigns(ecid: String): ECCupidCampaigns {
        return cupidCampaignRepository.getCupidCampaigns(
            ecid = ecid,
            status = CupidCampaignsStatus.PROCESSING,
            detailOption = true,
            dailySpendSummaryDetailOption = true,
            offset = 0,
            count = 50,
        )
    }

    suspend fun getUserPromotions(ecid: String): ECUserListingsPromotions =
        ApiClient.getUserPromotions(ecid).await()
}
