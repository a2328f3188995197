/*
 * Adapts an RxJava Disposable to a TDS cancellable request, so cancelling disposes the
 * subscription.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import io.reactivex.disposables.Disposable

class DisposableCancellableRequest(private val disposable: Disposable) : TDSCancellableRequest {

    override fun cancel() : Boolean {
        disposable.dispose()
        // Reports true no matter what state the disposable was in.
        return true
    }
}
