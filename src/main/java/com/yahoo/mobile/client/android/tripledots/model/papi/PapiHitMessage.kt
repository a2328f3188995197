/*
 * Parcelable result that pairs a type with its TDSMessage list and a total count; resultsTotal has
 * no default, so every caller must pass it.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import kotlinx.parcelize.Parcelize

@Parcelize
data class PapiHitMessage (
    var type            : String?                  = null,
    var messages        : List<TDSMessage>?        = null,
    val resultsTotal    : Int
) : Parcelable
