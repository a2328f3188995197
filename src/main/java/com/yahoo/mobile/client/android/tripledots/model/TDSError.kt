/*
 * Parcelable error that carries an optional code, data key and message. It turns the code into a
 * TDSErrorCode and into display text.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSError(val code: String? = null,
                    val dataKey: String? = null,
                    val message: String? = null): Parcelable {

    /**
     * This has no backing field, so the code is looked up again on each read.
     */
    internal val errorCode get() = TDSErrorCode.fromCode(code)

    internal val errorMessage get() = getErrorMessage(code)

    private fun getErrorMessage(code: String?): String {
        val message = TDSErrorCode.fromCode(code)?.message
        val hasMessage = message.isNullOrBlank().not()
        val hasCode = !code.isNullOrBlank()
        // For example, code "E1" with a known non-blank message "Failed" gives "Failed(E1)". An
        // unknown code, or one with a blank message, gives tds_system_fail filled with the code. A
        // null or blank code gives the default message.
        return when {
            hasMessage && hasCode -> "$message($code)"
            // hasCode is only true for a non-null code, so the !! cannot throw here.
            hasCode -> string(R.string.tds_system_fail, code!!)
            else -> string(R.string.tds_error_message_default)
        }
    }
}
