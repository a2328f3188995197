/*
 * Handles a failed seller-info load by logging the throwable under the channel delegate's tag,
 * then answering the callback with success.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.functions.Consumer

internal class ChannelHeaderErrorConsumer(
    private val callback: TDSCallback<TDSChannelHeaderDelegateConfig>
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Log.e(TripleDotsChannelDelegate.TAG, "Get sellerInfo failed: $throwable")
        // Success with a default-constructed config means this consumer never calls onFailure, so
        // the header request still completes.
        callback.onSuccess(TDSChannelHeaderDelegateConfig())
    }
}
