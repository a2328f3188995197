/*
 * Parcelable filter item with a name and an optional count, null by default.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCSndFilterItem(val name: String, val count: Int? = null) : Parcelable
