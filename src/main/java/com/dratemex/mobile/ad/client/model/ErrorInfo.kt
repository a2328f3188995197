/*
 * Holds an error code and message; code -1 means no error.
 */
package com.dratemex.mobile.ad.client.model

class ErrorInfo(var errorCode: Int = -1, var errorMessage: String = "") {

    fun hasError(): Boolean {
        return errorCode != -1
    }
}
