package com.yahoo.mobile.client.android.tripledots.listener

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus

/**
 * Define core listener methods.
 */
interface TDSCoreListener {
    /**
     * This deprecated overload has no default body, so implementers must still provide it
     * alongside the map-based one.
     */
    @Deprecated("Please use onTotalUnreadCountReceived(totalUnread, unreadCountByType>) instead")
    fun onTotalUnreadCountReceived(count: Int)

    /**
     * Called when total number of unread messages has been received.
     */
    fun onTotalUnreadCountReceived(totalUnread: Int, unreadMap: Map<TDSChannelType, Int>?)

    /**
     * Called when connection status has been changed.
     */
    fun onConnectionStatusChanged(status: TDSConnectionStatus)

    /**
     * Called when an error occurs when the client connects to backend service.
     */
    fun onConnectionError(error: Throwable)
}
