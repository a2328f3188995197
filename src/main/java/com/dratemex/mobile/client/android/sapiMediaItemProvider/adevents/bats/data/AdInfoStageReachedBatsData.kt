/*
 * Reports which ad-info stage was reached as a single-entry map under the STAGE_REACHED key.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

data class AdInfoStageReachedBatsData(val stageReached: String): BatsAdData {

    override fun toParamsMap(): Map<String, Any> {
        return mapOf(OathAdAnalytics.STAGE_REACHED.key to stageReached)
    }
}
