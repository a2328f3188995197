/*
 * Lists the promotion types, each tied to a string code, and maps positions or codes back to a
 * type.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCPromotionType(private val value: String) {
    None(""),
    Cross("CROSS_PROMO"),
    Basic("BASIC_PROMO");

    companion object {
        fun fromIndex(index: Int): MNCPromotionType? =
            if (index < 0 || entries.size <= index) null else entries.toTypedArray()[index]

        fun fromValue(value: String?): MNCPromotionType =
            entries.firstOrNull {
                // Case-insensitive, so "cross_promo" gives Cross; a null or unknown code gives
                // None.
                it.value.equals(value, true)
            } ?: None
    }
}
