/*
 * Builds the chat channel tab configuration for the auction app from a fixed UI spec and a
 * delegate action. onCreateChannelDelegate turns the action into a delegate through
 * AucTripleDotsUtils. onCreateTabConfig then puts the delegate, the channel id and the UI spec
 * together into one TDSChannelTabConfig.
 */
package com.yahoo.mobile.client.android.ecauction.chat

import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsChannelDelegate
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.libs.ecmix.chat.ECSuperChannelDelegate
import com.yahoo.mobile.client.android.libs.ecmix.chat.ECSuperChannelTabConfigFactory
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec

class AucChannelTabConfigFactory(
    private val uiSpec: TDSChannelTabUiSpec,
    private val action: TripleDotsChannelDelegate.Action = TripleDotsChannelDelegate.Action.NONE,
) : ECSuperChannelTabConfigFactory() {
    override fun onCreateChannelDelegate(): ECSuperChannelDelegate = AucTripleDotsUtils.createChannelDelegate(action)
    override fun onCreateTabConfig(channelId: String, channelDelegate: ECSuperChannelDelegate): TDSChannelTabConfig {
        // Any delegate that is not a TripleDotsChannelDelegate makes error() throw
        // IllegalStateException, so this factory only accepts delegates of the auction type.
        return when (channelDelegate) {
            // The auction delegate serves as the channel delegate and every factory and data source of the tab
            is TripleDotsChannelDelegate -> TDSChannelTabConfig.build {
                this.channelId = channelId
                channelDelegate { channelDelegate }
                uiSpec { uiSpec }
                // These slots compile only because the smart-cast delegate also implements the
                // error handler, toast presenter, data source and bubble editor registry
                // interfaces.
                errorHandlerFactory { channelDelegate }
                toastPresenterFactory { channelDelegate }
                campaignDataSource { channelDelegate }
                orderDataSource { channelDelegate }
                bubbleEditorRegistry { channelDelegate }
            }
            else -> error("Unsupported type")
        }
    }
}
