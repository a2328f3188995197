package com.yahoo.mobile.client.android.ecstore.chat

import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.share.logging.Log

/**
 * Logs a message of the store's chat that failed validation and so was not sent.
 */
internal class ValidationCallback : TDSValidationCallback {
    override fun onVerified(isValid: Boolean) {
        if (!isValid) {
            Log.e("TripleDotsChannelDelegate", "message not sent: it failed validation")
        }
    }
}
