/*
 * Names a shortcut by a required, non-null string and can be parcelled.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSShortcut(val name: String) : Parcelable
