/*
 * Logs a failed header lookup and still completes the callback through onSuccess with a default
 * config, so the caller gets a plain header instead of an error.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.functions.Consumer

class ConfigErrorConsumer(
        private val callback: TDSCallback<TDSChannelHeaderDelegateConfig>
) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        Log.e(TripleDotsChannelDelegate.TAG, "Get peer info failed: $t")
        // returns a default Title config with null tag view
        callback.onSuccess(TDSChannelHeaderDelegateConfig())
    }
}
