/*
 * Keeps a channel header's config and listener in a ChannelHeaderState and mirrors them onto a
 * ChannelHeader view that is held only weakly, so the controller does not keep the view alive.
 * Setters always update the state and reach the view only while one is attached. Attaching a view
 * replays the stored state onto it, so values set while detached are not lost.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.ChannelHeader
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelHeaderState
import java.lang.ref.WeakReference

internal class ChannelHeaderController(private val state: ChannelHeaderState) {
    private var channelHeaderRef: WeakReference<ChannelHeader>? = null

    private val channelHeader: ChannelHeader?
        get() = channelHeaderRef?.get()

    val channelHeaderView: ChannelHeader?
        get() = channelHeader

    private fun restoreState(channelHeader: ChannelHeader) {
        channelHeader.setListener(state.listener)
        channelHeader.setConfig(state.config)
    }

    fun onAttachChannelHeader(channelHeader: ChannelHeader) {
        channelHeaderRef = WeakReference(channelHeader)
        restoreState(channelHeader)
    }

    fun onDetachChannelHeader() {
        channelHeaderRef = null
    }

    fun setConfig(config: ChannelHeaderConfig?) {
        state.config = config
        channelHeader?.setConfig(config)
    }

    fun setListener(listener: ChannelHeaderLifecycleEventListener?) {
        state.listener = listener
        channelHeader?.setListener(listener)
    }
}
