package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The listeners of the chat-server connection's events: core listeners, listeners of all channels and one
 * listener per channel id.
 */
class JuikerEventHub {
    val coreListeners = CopyOnWriteArraySet<TDSCoreListener>()
    val allChannelListeners = CopyOnWriteArraySet<TDSChannelListener>()
    val channelListeners = ConcurrentHashMap<String, TDSChannelListener>()

    fun notifyConnectionError(error: Throwable) {
        coreListeners.forEach { it.onConnectionError(error) }
    }
}
