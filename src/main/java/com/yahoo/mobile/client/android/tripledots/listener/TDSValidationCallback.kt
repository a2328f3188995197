package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Told whether a message passed validation before it is sent.
 */
interface TDSValidationCallback {
    fun onVerified(isValid: Boolean)
}
