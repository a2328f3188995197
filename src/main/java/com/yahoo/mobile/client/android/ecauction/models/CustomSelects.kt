/*
 * Holds two lists of selectable strings and exposes one of them, chosen by the source value.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CustomSelects(
    private val source: String? = null,
    private val items: List<String>? = null,
    private val randomItems: List<String>? = null
) : Parcelable {

    /**
     * Any source other than system or custom yields null.
     */
    val selects: List<String>?
        get() = when (source) {
            "system" -> randomItems
            "custom" -> items
            else -> null
        }
}
