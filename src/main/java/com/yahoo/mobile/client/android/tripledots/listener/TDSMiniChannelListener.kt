package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Told when the mini channel is dismissed.
 */
interface TDSMiniChannelListener {
    fun onDismiss()
}
