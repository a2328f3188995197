package com.yahoo.mobile.client.android.tripledots.fragment.eventhub

/**
 * Receives the data that a screen calls [FragmentEventHub] with under [key].
 */
interface FragmentCallback {
    fun onCall(key: String, data: Any)
}
