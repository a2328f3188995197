/*
 * Fetches one page of cupid campaigns as a suspending call. It hands every filter to ApiClient
 * unchanged and awaits the result.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import androidx.annotation.IntRange
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsStatus
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsType
import com.yahoo.mobile.client.android.ecauction.util.await

class CupidCampaignRepository {

    /**
     * Null filters are passed through as given, and both booleans default to true. The IntRange
     * annotations ask for an offset of zero or more and a limit from 1 to 100. They are lint
     * checks and are not enforced at runtime.
     */
    suspend fun getCupidCampaigns(
        ecid: String? = null,
        groupId: String? = null,
        type: CupidCampaignsType? = null,
        campaignStatus: CupidCampaignsStatus? = null,
        price: Int? = null,
        customCategory: String? = null,
        includeAllStore: Boolean = true,
        isPublic: Boolean = true,
        @IntRange(from = 0)
        offset: Int,
        @IntRange(from = 1, to = 100)
        limit: Int
    ): ECCupidCampaigns? {
        // Suspends on await until the request finishes, then returns its result unchanged.
        return ApiClient.getCupidCampaigns(
            ecid,
            groupId,
            type,
            campaignStatus,
            price,
            customCategory,
            includeAllStore,
            isPublic,
            offset,
            limit
        ).await()
    }
}
