/*
 * Outcome of message validation: success, or an error holding the thrown cause.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

sealed class ValidateMessageResult {
    object Success : ValidateMessageResult()
    data class Error(val e: Throwable) : ValidateMessageResult()
}
