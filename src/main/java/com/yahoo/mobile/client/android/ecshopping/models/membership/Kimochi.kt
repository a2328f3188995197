package com.yahoo.mobile.client.android.ecshopping.models.membership

import java.util.Date

/**
 * The user's membership points and when the next of them expire. -1 points marks absence.
 */
data class Kimochi(
        val point: Int = -1,
        val nextExpiryTime: Date? = null
) {
    companion object {
        @JvmField val NOT_FOUND = Kimochi()
    }
}
