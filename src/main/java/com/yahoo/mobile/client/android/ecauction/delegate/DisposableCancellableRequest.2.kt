package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import io.reactivex.disposables.Disposable

class DisposableCancellableRequest(
    private val disposable: Disposable
) : TDSCancellableRequest {

    /**
     * Always returns true, whether or not the disposable was already disposed.
     */
    override fun cancel(): Boolean {
        disposable.dispose()
        return true
    }
}
