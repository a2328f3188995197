package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A localized text that the server holds under [key].
 */
@Parcelize
data class L10nString(val key: String, val value: String) : Parcelable {

    /**
     * The keys of the localized texts that the app asks for; value is the server's key.
     */
    enum class KeyType(val value: String) {
        ANNOUNCEMENT_RULES("announcement_rules");

        companion object {
            fun fromValue(value: String): KeyType? = values().firstOrNull { it.value == value }
        }
    }
}
