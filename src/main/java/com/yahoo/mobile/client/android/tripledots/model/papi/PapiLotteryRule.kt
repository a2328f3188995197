/*
 * Holds one lottery rule's order, quantity and reward name, each nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiLotteryRule(
        val order: Int? = null,
        val quantity: Int? = null,
        val rewardName: String? = null
)
