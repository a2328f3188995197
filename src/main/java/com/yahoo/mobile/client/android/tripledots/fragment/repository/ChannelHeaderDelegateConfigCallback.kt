/*
 * Adapts a TDSCallback for the channel header delegate config into a suspending coroutine by
 * resuming the supplied CancellableContinuation with either the result or the error.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository

import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ChannelHeaderDelegateConfigCallback(
    private val continuation: CancellableContinuation<TDSChannelHeaderDelegateConfig>
): TDSCallback<TDSChannelHeaderDelegateConfig> {

    override fun onFailure(throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }

    override fun onSuccess(response: TDSChannelHeaderDelegateConfig) {
        // A success that arrives after the continuation was cancelled or completed is ignored,
        // while failures resume without this check.
        if (continuation.isActive)
            continuation.resume(response)
    }
}
