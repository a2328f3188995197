package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment
import com.yahoo.mobile.client.android.tripledots.model.ChannelLaunchState
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

class ChannelFragmentFactory {
    fun create(tab: ChannelTab): ChannelFragment {
        val channelDelegate = tab.channelDelegate
        return ChannelFragment().apply {
            arguments = ChannelFragment.FragmentArgs().apply {
                channelId = tab.channelId
                spec = tab.uiSpec
                // A tab whose state is not a ChannelLaunchState launches with launchFromInternal
                // false and no search-result config.
                launchFromInternal = (tab.state as? ChannelLaunchState)?.launchFromInternal ?: false
                navigateSearchResultConfig = (tab.state as? ChannelLaunchState)?.navigateSearchResultArgs?.config
            }.bundle

            // The delegate and factories are set as plain properties, not arguments, so only this
            // instance carries them.
            this.channelDelegate = channelDelegate
            this.errorHandlerFactory = tab.errorHandlerFactory
            this.toastPresenterFactory = tab.toastPresenterFactory
            this.messageExtraDataSource = tab.messageExtraDataSource
            this.bubbleEditorRegistry = tab.bubbleEditorRegistry
        }
    }
}
