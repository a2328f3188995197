package com.yahoo.mobile.client.android.tripledots.manager.partner

/**
 * Where the connection to the chat server stands.
 */
enum class JuikerConnectionStatus {
    Disconnected,
    Connecting,
    Connected
}
