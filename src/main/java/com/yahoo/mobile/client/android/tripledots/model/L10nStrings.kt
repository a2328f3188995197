/*
 * Parcelable wrapper that carries a list of L10nString entries as one value.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class L10nStrings(val localization: List<L10nString>) : Parcelable
