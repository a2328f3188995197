/*
 * Carries an IM user id, a token string and its parsed header and payload, all parcelable so they
 * can pass between Android components. isValid decides whether the token may still be used.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.utils.nowInSec
import kotlinx.parcelize.Parcelize

@Parcelize
data class Token(
    val imUserId: String? = null,
    val token: String?,
    val header: Header?,
    val payload: Payload?,
) : Parcelable {
    fun isValid(): Boolean {
        if (imUserId == null || token == null) return false
        // A missing or non-numeric exp becomes 0, which can never be later than now, so such a
        // token is invalid.
        val exp = payload?.exp?.toLongOrNull() ?: 0L
        return (imUserId.isNotEmpty()
                && token.isNotEmpty()
                && exp > nowInSec()).also {
            // Only a failed check is logged.
            if (!it) TDSLog.e(TAG, "isValid(): $it")
        }
    }

    @Parcelize
    data class Header(
        val typ: String,
        val alg: String,
    ) : Parcelable

    @Parcelize
    data class Payload(
        val id: String,
        val jti: String,
        val iss: String,
        val aud: String,
        val sub: String,
        val exp: String,
        val iat: String,
        val tokenType: String,
        val scope: String,
    ) : Parcelable

    companion object {
        private val TAG = Token::class.java.simpleName
    }
}
