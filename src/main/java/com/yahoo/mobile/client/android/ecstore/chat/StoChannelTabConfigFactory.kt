/*
 * Produces a chat channel tab config that combines the UI spec and optional state fixed at
 * construction with a channel id and delegate passed in on each call. It wires the tab to this
 * package's TDS implementations through the builder's provider lambdas.
 */
package com.yahoo.mobile.client.android.ecstore.chat

import com.yahoo.mobile.client.android.libs.ecmix.chat.ECSuperChannelDelegate
import com.yahoo.mobile.client.android.libs.ecmix.chat.ECSuperChannelTabConfigFactory
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec

class StoChannelTabConfigFactory(
    private val uiSpec: TDSChannelTabUiSpec,
    private val state: Any? = null
) : ECSuperChannelTabConfigFactory() {

    /**
     * Returns a new delegate instance on every call, with no caching.
     */
    override fun onCreateChannelDelegate(): ECSuperChannelDelegate {
        return TDSChannelDelegateImpl()
    }

    override fun onCreateTabConfig(channelId: String, channelDelegate: ECSuperChannelDelegate): TDSChannelTabConfig {
        val builder = TDSChannelTabConfig.Builder()
        builder.channelId = channelId
        // The delegate and UI spec lambdas always return the same captured objects, while the
        // factory lambdas below construct a new object whenever the builder invokes them.
        builder.channelDelegate { channelDelegate }
        builder.uiSpec { uiSpec }
        builder.errorHandlerFactory { TDSErrorHandlerFactoryImpl() }
        builder.toastPresenterFactory { TDSToastPresenterFactoryImpl() }
        builder.userDataSource { TDSUserDataSourceImpl() }
        builder.orderDataSource { TDSOrderDataSourceImpl() }
        // State is handed over unchanged and may be null.
        builder.state = state
        return builder.build()
    }
}
