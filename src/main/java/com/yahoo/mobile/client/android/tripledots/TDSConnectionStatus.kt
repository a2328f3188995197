package com.yahoo.mobile.client.android.tripledots

/**
 * The state of the connection to the chat server.
 */
enum class TDSConnectionStatus {
    CONNECTED,
    DISCONNECTED
}
