/*
 * Parcelable model of a blacklist: an optional list of entries, each with a nullable user id,
 * remark and status code.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Blacklist(
    val blacklist: List<BlacklistItem>? = null
) : Parcelable {
    @Parcelize
    data class BlacklistItem(
        val userId: String?,
        val remark: String? = null,
        val status: Status? = null
    ) : Parcelable {
        /**
         * Status wraps a single nullable code string.
         */
        @Parcelize
        data class Status(
            val code: String?
        ) : Parcelable
    }
}
