package com.yahoo.mobile.client.android.libs.ecmix.client

import com.yahoo.mobile.client.android.libs.ecmix.models.SwitchPropertyRewardStatus

/**
 * Asks the server about the reward for switching between properties.
 */
interface MixPropertyClient {
    suspend fun checkSwitchPropertyReward(): SwitchPropertyRewardStatus
}
