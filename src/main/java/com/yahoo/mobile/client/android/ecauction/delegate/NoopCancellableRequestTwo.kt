/*
 * A cancellable request with nothing to cancel, whose cancel always reports true.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

class NoopCancellableRequestTwo : TDSCancellableRequest {

    override fun cancel() : Boolean {
        return true
    }
}
