/*
 * Lottery status update request body, with serviceId set to "im" unless another value is given.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSLottery

class PapiUpdateLotteryRequest(
    val serviceId: String = "im",
    val status: String,
    val cancelReason: String) {

    companion object {
        /**
         * requireNotNull throws IllegalArgumentException when the status or its value is null, and
         * a null cancelReason is sent as an empty string.
         */
        fun create(lottery: TDSLottery) = PapiUpdateLotteryRequest(
                status = requireNotNull(lottery.status?.value),
            cancelReason = lottery.cancelReason ?: "")
    }
}
