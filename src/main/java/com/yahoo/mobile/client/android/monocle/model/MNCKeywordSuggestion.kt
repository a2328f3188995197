/*
 * Parcelable wrapper around a list of suggested keyword strings.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCKeywordSuggestion(
    val keywords: List<String>) : Parcelable
