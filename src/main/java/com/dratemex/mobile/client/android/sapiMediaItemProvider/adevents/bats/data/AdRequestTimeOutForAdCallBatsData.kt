/*
 * Reports an ad call timeout as r_code plus an ad position that defaults to AD_POSITION.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

data class AdRequestTimeOutForAdCallBatsData(val r_code: Int, val pos: String = AD_POSITION): BatsAdData {

    override fun toParamsMap(): Map<String, Any> {
        return mapOf(
            OathAdAnalytics.R_CODE.key to r_code,
            OathAdAnalytics.POS.key to pos
        )
    }

    companion object {
        /**
         * Default for pos when the constructor is called without one.
         */
        const val AD_POSITION = "preroll"
    }
}
