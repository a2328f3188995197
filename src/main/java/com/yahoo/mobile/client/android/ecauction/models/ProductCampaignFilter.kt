/*
 * Removes from a product's campaign list each campaign for which hasNoMatchedProductShippingType
 * is true, sorts the rest with campaignComparator, and returns a copy of the input holding that
 * list.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.util.campaignComparator
import com.yahoo.mobile.client.android.ecauction.util.hasNoMatchedProductShippingType
import io.reactivex.functions.Function

internal class ProductCampaignFilter(private val productDetail: ECProductDetail) : Function<ECCupidCampaigns, ECCupidCampaigns> {
    override fun apply(cupidCampaigns: ECCupidCampaigns): ECCupidCampaigns {
        val campaigns = cupidCampaigns.campaign
        // A null or empty list returns the same input object, with no copy made.
        if (campaigns.isNullOrEmpty()) {
            return cupidCampaigns
        }

        // toMutableList builds a new list, so removing through the iterator leaves the input's
        // list unchanged.
        val filteredCampaigns = campaigns.toMutableList()
        val iter = filteredCampaigns.iterator()
        while (iter.hasNext()) {
            val campaign = iter.next()
            if (campaign.hasNoMatchedProductShippingType(productDetail)) {
                iter.remove()
            }
        }
        filteredCampaigns.sortWith(campaignComparator)
        return cupidCampaigns.copy(campaign = filteredCampaigns)
    }
}
