/*
 * Writes the Live registration status to the debug log under the ECAuctionActivity tag.
 */
package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.models.ECLiveRegStatus
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.functions.Consumer

private object LiveRegStatusLogger : Consumer<ECLiveRegStatus> {
    override fun accept(regStatus: ECLiveRegStatus?) {
        // A null status is skipped, and nothing is logged for it.
        regStatus?.run { Log.d("ECAuctionActivity", "The registration status of Live is: [${this.regStatus}]") }
    }
}
