/*
 * Parcelable wrapper around an error list that exposes its first entry.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSErrors(val errors: List<TDSError>? = emptyList()): Parcelable {

    val firstError get() = errors?.getOrNull(0)

    /**
     * Empty string when the list is null or empty.
     */
    internal val firstErrorMessage get() = errors?.getOrNull(0)?.errorMessage.orEmpty()
}
