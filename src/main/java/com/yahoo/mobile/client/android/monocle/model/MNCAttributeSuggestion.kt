/*
 * Parcelable holder of a list of UI filters that forms an attribute suggestion.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCAttributeSuggestion(
    val attributes: List<MNCUiFilter>
) : Parcelable
