/*
 * Keeps a set of mini-channel listeners and calls onDismiss on each registered one when dismiss
 * runs. Registering the same listener twice has no extra effect.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.listener.TDSMiniChannelListener

object TDSMiniChannelManager {

    private val listeners = mutableSetOf<TDSMiniChannelListener>()

    fun dismiss() {
        listeners.forEach { it.onDismiss() }
    }

    fun registerListener(listener: TDSMiniChannelListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: TDSMiniChannelListener) {
        listeners.remove(listener)
    }
}
