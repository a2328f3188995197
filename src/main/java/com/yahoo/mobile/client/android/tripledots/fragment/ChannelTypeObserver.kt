/*
 * Sets up ChannelFragment each time a non-null channel type is emitted. It configures the input
 * panel, loads the scheduled-message count and the permanent menu, notifies autoplay and the
 * delegate, updates the regulation position, and rebuilds the top banner. The banner container is
 * cleared first and refilled only if the delegate supplies a factory.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelTopBannerFactory
import com.yahoo.mobile.client.android.tripledots.ui.InputPanelLifecycleEventListener
import java.lang.ref.WeakReference

class ChannelTypeObserver(
    private val channelFragment: ChannelFragment
) : Observer<TDSChannelType?> {

    override fun onChanged(value: TDSChannelType?) {
        // No type yet: nothing to set up.
        val type = value ?: return
        // The current channel value may still be null here and is passed alongside the type. The
        // lifecycle listener holds the fragment's input-panel handler weakly and follows the view
        // lifecycle.
        channelFragment.inputPanelController.onChannelTypeUpdated(
            channelFragment.channelId,
            channelFragment.viewModel.channel.value,
            type,
            channelFragment.spec.inputPanelConfig,
            channelFragment.spec.isInputPanelShownManually,
            InputPanelLifecycleEventListener(
                channelFragment.viewLifecycleOwner.lifecycle,
                WeakReference(channelFragment.onInputPanelEvent)
            )
        )
        channelFragment.loadScheduleMessageCount()
        channelFragment.loadPermanentMenu()
        channelFragment.autoPlayManager?.notifyChannelTypeUpdated(channelFragment.channelId, type)
        channelFragment.channelDelegate.onChannelDataReady()
        channelFragment.viewModel.updateRegulationPosition()
        // Each emission starts from an empty container, so a previous banner is removed before a
        // new one is requested.
        val topBannerView = channelFragment.binding.topBannerContainer
        topBannerView.removeAllViews()
        val onTopBannerCreated = object : TDSCallback<TDSChannelTopBannerFactory?> {
            override fun onSuccess(response: TDSChannelTopBannerFactory?) {
                // A null factory leaves the container empty.
                response?.let {
                    val banner = it.create(channelFragment.onTopBannerListener)
                    topBannerView.addView(banner)
                }
            }

            // A failure leaves the banner area empty.
            override fun onFailure(throwable: Throwable) {
                // do nothing
            }
        }
        channelFragment.channelDelegate.getTopBanner(onTopBannerCreated)
    }
}
