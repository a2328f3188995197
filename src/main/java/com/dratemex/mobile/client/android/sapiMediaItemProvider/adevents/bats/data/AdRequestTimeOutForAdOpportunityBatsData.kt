package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * Data specific to an ad request timing out for an ad opportunity.
 */
data class AdRequestTimeOutForAdOpportunityBatsData(
        val taken: Int
) : BatsAdData {
    /**
     * Convert this object to a Map containing keys and values in the Bats schema.
     *
     * @return Object containing key/values specific to an ad request time out.
     */
    override fun toParamsMap() = mapOf(
            OathAdAnalytics.TAKEN.key to taken
    )
}
