package com.yahoo.mobile.client.android.tripledots.ui

import com.yahoo.mobile.client.android.tripledots.adapter.listener.BubbleLazyRequestListener

/**
 * What happens on the mini channel: a click on the channel or on its close button; the bubble it shows asks
 * for what it lacks as a bubble's holder does.
 */
interface MiniChannelViewListener : BubbleLazyRequestListener {
    fun onChannelClicked()
    fun onCloseClicked()
}
