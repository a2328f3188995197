package com.yahoo.mobile.client.android.tripledots.model

/**
 * The actions whose throttle the server is asked about; value is the action it is asked with.
 */
enum class ServiceThrottleType(val value: String) {
    GetMessage("getMessage"),
    SendMessage("sendMessage"),
    RecallMessage("recallMessage")
}
