/*
 * Parcelable value pairing an input symbol with an optional hint, which defaults to empty.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSInputSymbolConfig(
    val symbol: String,

    val hintOnInputField: String = ""
): Parcelable
