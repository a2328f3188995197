/*
 * Sends TDS-level events to registered listeners. Connection errors, status changes and unread
 * totals go to every core listener. A received message goes first to the listener of its channel
 * and then to each all-channel listener. The collections are public and thread-safe, so callers
 * register by adding to them directly.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The listeners of the chat-server connection's events: core listeners, listeners of all channels and one
 * listener per channel id.
 */
class JuikerEventHub {
    val coreListeners = CopyOnWriteArraySet<TDSCoreListener>()
    val allChannelListeners = CopyOnWriteArraySet<TDSChannelListener>()
    /**
     * Keyed by channel id: putting a second listener under the same id replaces the first.
     */
    val channelListeners = ConcurrentHashMap<String, TDSChannelListener>()

    fun notifyConnectionError(error: Throwable) {
        coreListeners.forEach { it.onConnectionError(error) }
    }

    /** A connection that is under way is no status of its own for the listeners. */
    fun notifyConnectionStatusChanged(status: JuikerConnectionStatus) {
        val connectionStatus = when (status) {
            JuikerConnectionStatus.Connected -> TDSConnectionStatus.CONNECTED
            JuikerConnectionStatus.Disconnected -> TDSConnectionStatus.DISCONNECTED
            JuikerConnectionStatus.Connecting -> return
        }
        coreListeners.forEach { it.onConnectionStatusChanged(connectionStatus) }
    }

    fun notifyMessageReceived(channelId: String, message: TDSMessage) {
        // Only the listener stored under this channel id is called here. A channel with no entry
        // is still reported to the all-channel listeners.
        channelListeners[channelId]?.onMessageReceived(channelId, message)
        allChannelListeners.forEach { it.onMessageReceived(channelId, message) }
    }

    fun notifyTotalUnreadCount(totalUnread: Int, unreadMap: Map<TDSChannelType, Int>) {
        coreListeners.forEach { it.onTotalUnreadCountReceived(totalUnread, unreadMap) }
    }
}
