/*
 * Mutable check-in seal state; a null or empty date both mean no timestamp.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class CheckInSeal(
    val cheer: String? = null,
    var checkInDate: String? = null,
    var needAnimate: Boolean = false
) {
    fun hasCheckInTimestamp(): Boolean {
        return !checkInDate.isNullOrEmpty()
    }
}
