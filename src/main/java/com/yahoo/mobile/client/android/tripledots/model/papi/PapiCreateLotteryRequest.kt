/*
 * Converts a TDSLottery into the request body for creating a lottery. It fixes the service id to
 * "im" and fills in defaults for the optional values.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSLottery

class PapiCreateLotteryRequest(
        val serviceId: String,
        val linkedId: String,
        val title: String,
        val description: String,
        val deadlineUts: Long,
        val rule: List<Rule>,
        val createdUts: Long,
        val autoSendNotification: Boolean,
        val autoDraw: Boolean
) {
    class Rule(val order: Int, val quantity: Int, val rewardName: String)

    companion object {
        /**
         * Title, description, deadline and each rule's order, quantity and reward name are
         * required, and requireNotNull throws IllegalArgumentException if any is null. A missing
         * linkedId becomes an empty string, createdUts becomes 0, both flags become false, and a
         * null rule list becomes an empty list.
         */
        fun create(lottery: TDSLottery) = PapiCreateLotteryRequest(
                serviceId = "im",
                linkedId = lottery.linkedId.orEmpty(),
                title = requireNotNull(lottery.title),
                description = requireNotNull(lottery.description),
                deadlineUts = requireNotNull(lottery.deadlineUts).toLong(),
                rule = lottery.rule.orEmpty().map {
                    // Each source rule maps to one Rule in the same order, with order and quantity
                    // converted through toInt().
                    Rule(
                            requireNotNull(it.order).toInt(),
                            requireNotNull(it.quantity).toInt(),
                            requireNotNull(it.rewardName)
                    )
                },
                createdUts = lottery.createdUts ?: 0,
                autoSendNotification = lottery.autoSendNotification ?: false,
                autoDraw = lottery.autoDraw ?: false
        )
    }
}
