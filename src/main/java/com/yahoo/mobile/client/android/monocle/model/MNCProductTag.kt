/*
 * Parcelable tag with a name, count and image strings; @Parcelize generates its parcel code.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCProductTag(
    val images: List<String>,
    val name: String,
    val count: Int
) : Parcelable
