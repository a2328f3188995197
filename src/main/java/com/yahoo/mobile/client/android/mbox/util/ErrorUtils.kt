/*
 * Turns a thrown error into a message to show, logging it at error level. In debug mode the
 * message is the parsed API error text, and otherwise it is a generic string.
 */
package com.yahoo.mobile.client.android.mbox.util

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mbox.MboxConfigManager
import com.yahoo.platform.mobile.messaging.mbox.R

object ErrorUtils {
    private const val TAG = "ErrorUtils"
    /**
     * Captured once when the object initializes, not re-read on each call.
     */
    private val enableDebugMode = MboxConfigManager.isDebug

    fun getApiErrorMessage(throwable: Throwable): String {
        val message = if (enableDebugMode) {
            throwable.getMboxError()?.getErrorMessage() ?: string(R.string.mbox_error_api)
        } else {
            string(R.string.mbox_error_api)
        }
        MboxLog.e(TAG, message)
        return message
    }
}
