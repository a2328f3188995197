/*
 * Status of a response; the numeric code plays no part in success.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class Status (val code: Long?, val message: String?) {
    /**
     * True only for the message "OK" in any letter case.
     */
    fun isSuccess() = ( message != null && message.equals("OK", ignoreCase = true) )
}
