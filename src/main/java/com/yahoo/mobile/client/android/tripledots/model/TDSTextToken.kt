/*
 * Describes one piece of text with an optional payload, style and link.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSTextToken(
    var token: String?,
    var payload: String? = null,
    var style: String? = null,
    var link: String? = null
) : Parcelable {
    /**
     * Judge whether the text token is a link.
     */
    fun isLinkable(): Boolean {
        // A token is linkable when either its link or its payload is non-empty, so a token with
        // only a style is not.
        return !link.isNullOrEmpty() || !payload.isNullOrEmpty()
    }
}
