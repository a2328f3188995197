/*
 * Holds a nullable status code and message from a response.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class Status(val code: Long?, val message: String?) {
    /**
     * True only when message equals "OK" in any letter case; code is never checked.
     */
    val isSuccess: Boolean
        get() =
            (message != null && message.equals(STATUS_OK, ignoreCase = true))

    companion object {
        const val STATUS_OK = "OK"
    }
}
