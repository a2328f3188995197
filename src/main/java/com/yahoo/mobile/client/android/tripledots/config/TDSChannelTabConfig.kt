/*
 * Holds the settings for a channel tab: a channel id, a channel delegate and an error-handler
 * factory, plus an optional bubble editor registry, data sources and opaque state, and a toast
 * presenter factory and UI spec with defaults. Builder gathers these values through setter
 * lambdas. Its build() enforces provider-specific requirements and then calls the deprecated
 * constructor. The companion build() runs a configuration block on a fresh Builder and builds it
 * in one step.
 */
package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.listener.DefaultToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec

class TDSChannelTabConfig @Deprecated("Please use builder class instead") constructor(
    val channelId: String,
    val channelDelegate: TDSChannelDelegate,
    val errorHandlerFactory: TDSErrorHandlerFactory,
    val bubbleEditorRegistry: TDSBubbleEditorRegistry? = null,
    val toastPresenterFactory: TDSToastPresenterFactory = DefaultToastPresenterFactory(),
    val uiSpec: TDSChannelTabUiSpec = TDSChannelTabUiSpec(),
    val campaignDataSource: TDSCampaignDataSource? = null,
    val orderDataSource: TDSOrderDataSource? = null,
    val userDataSource: TDSUserDataSource? = null,
    val state: Any? = null
) {
    class Builder {
        /**
         * Must be assigned before build(); reading an unset lateinit property there throws
         * UninitializedPropertyAccessException. The same holds for channelDelegate and
         * errorHandlerFactory.
         */
        lateinit var channelId: String
        private lateinit var channelDelegate: TDSChannelDelegate
        private lateinit var errorHandlerFactory: TDSErrorHandlerFactory
        private var bubbleEditorRegistry: TDSBubbleEditorRegistry? = null
        private var toastPresenterFactory: TDSToastPresenterFactory = DefaultToastPresenterFactory()
        private var uiSpec: TDSChannelTabUiSpec = TDSChannelTabUiSpec()
        private var campaignDataSource: TDSCampaignDataSource? = null
        private var orderDataSource: TDSOrderDataSource? = null
        private var userDataSource: TDSUserDataSource? = null
        var state: Any? = null

        /**
         * The block runs once, immediately, and only its result is stored, so it is not
         * re-evaluated at build time.
         */
        fun channelDelegate(block: () -> TDSChannelDelegate) {
            channelDelegate = block()
        }

        fun errorHandlerFactory(block: () -> TDSErrorHandlerFactory) {
            errorHandlerFactory = block()
        }

        fun bubbleEditorRegistry(block: () -> TDSBubbleEditorRegistry) {
            bubbleEditorRegistry = block()
        }

        fun toastPresenterFactory(block: () -> TDSToastPresenterFactory) {
            toastPresenterFactory = block()
        }

        fun uiSpec(block: () -> TDSChannelTabUiSpec) {
            uiSpec = block()
        }

        /**
         * Takes a nullable result, so a block returning null clears a source set earlier. The same
         * applies to the order and user setters below.
         */
        fun campaignDataSource(block: () -> TDSCampaignDataSource?) {
            campaignDataSource = block()
        }

        fun orderDataSource(block: () -> TDSOrderDataSource?) {
            orderDataSource = block()
        }

        fun userDataSource(block: () -> TDSUserDataSource?) {
            userDataSource = block()
        }

        fun build(): TDSChannelTabConfig {
            // Only the TW_AUCTION provider requires a bubble editor registry; checkNotNull throws
            // IllegalStateException with this message. Every other provider accepts null.
            when (TDSEnvironment.configProvider) {
                ConfigProvider.TW_AUCTION -> {
                    checkNotNull(bubbleEditorRegistry) {
                        "bubbleEditorRegistry is required"
                    }
                }
                else -> {}
            }
            // Arguments are positional, so they must follow the constructor's parameter order.
            return TDSChannelTabConfig(
                channelId, channelDelegate, errorHandlerFactory,
                bubbleEditorRegistry, toastPresenterFactory, uiSpec,
                campaignDataSource, orderDataSource, userDataSource, state
            )
        }
    }

    companion object {
        /**
         * Example: build { channelId = "c1"; channelDelegate { d }; errorHandlerFactory { f } }
         * yields a config whose other fields keep their Builder defaults.
         */
        fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
