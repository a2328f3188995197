/*
 * Wraps a failed Shadowfax request's name, error code and message. The same three values form the
 * exception message and, through log, an error line under the caller's tag.
 */
package com.yahoo.mobile.client.android.ecauction.shadowfax

import com.yahoo.mobile.client.share.logging.Log

/**
 * Exception for Shadowfax requests.
 */
class ShadowfaxException(private val requestName: String,
                         private val requestErrorCode: Int,
                         val errorMsg: String?)
    : Exception("$requestName error:${requestErrorCode}[$errorMsg]") {

    fun log(src: String) {
        Log.e(src, "error for $requestName, error code: $requestErrorCode, error message: $errorMsg")
    }
}
