/*
 * Holds a changeable name and avatar, both optional and null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSRandomUser(var name: String? = null, var avatar: String? = null) : Parcelable
