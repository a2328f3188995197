package com.yahoo.mobile.client.android.tripledots.manager.partner

/**
 * The one connection to the chat server that all properties share: its status, and whether another property
 * holds it.
 */
internal object ConnectionCondition {
    @Volatile
    var connectionStatus: JuikerConnectionStatus = JuikerConnectionStatus.Disconnected

    @Volatile
    var isOccupied: Boolean = false
}
