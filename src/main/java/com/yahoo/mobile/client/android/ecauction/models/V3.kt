/*
 * Parcelable holder for an optional accepted date-time kept as a raw string.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class V3(
    val acceptedDateTime: String? = null
) : Parcelable
