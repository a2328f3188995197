/*
 * Parcelable pairing of a string with the set option it was stored under by MNCExtraCriteria.
 */
package com.yahoo.mobile.client.android.monocle.criteria

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
internal data class MNCFieldValue(
    val value: String,
    val option: MNCSetOption
) : Parcelable
