/*
 * Hands a produced header config to the TDS callback unchanged; together with ConfigErrorConsumer,
 * both outcomes end in onSuccess.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import io.reactivex.functions.Consumer

class ConfigSuccessConsumer(
        private val callback: TDSCallback<TDSChannelHeaderDelegateConfig>
) : Consumer<TDSChannelHeaderDelegateConfig> {

    override fun accept(t: TDSChannelHeaderDelegateConfig) {
        callback.onSuccess(t)
    }
}
