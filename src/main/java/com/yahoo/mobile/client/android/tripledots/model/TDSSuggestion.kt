/*
 * Holds one suggestion's name as a required string and can be parcelled.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSSuggestion(val name: String) : Parcelable
