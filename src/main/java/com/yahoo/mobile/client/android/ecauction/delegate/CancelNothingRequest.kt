package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

/**
 * The request of a call that answered at once: there is nothing left to cancel.
 */
internal class CancelNothingRequest : TDSCancellableRequest {
    override fun cancel(): Boolean = false
}
