/*
 * Collects promotion data for an ecid. Campaigns come from the injected CupidCampaignRepository,
 * and a null answer is replaced by an ECCupidCampaigns whose three arguments are null. User
 * promotions come from ApiClient. The constructor default creates a new CupidCampaignRepository,
 * so callers can pass in another one.
 */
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
     * Requests only PROCESSING campaigns, at most 50 starting from offset 0; no answer gives an
     * empty result.
     */
    suspend fun getCupidCampaigns(ecid: String): ECCupidCampaigns {
        return cupidCampaignRepository.getCupidCampaigns(
            ecid = ecid,
            campaignStatus = CupidCampaignsStatus.PROCESSING,
            offset = 0,
            limit = 50,
        ) ?: ECCupidCampaigns(null, null, null)
    }

    /**
     * Unlike getCupidCampaigns, this substitutes no default and returns the awaited ApiClient
     * result as it is.
     */
    suspend fun getUserPromotions(ecid: String): ECUserListingsPromotions =
        ApiClient.getUserPromotions(ecid).await()
}
