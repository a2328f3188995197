/*
 * Wraps an optional V3 value, which is null when constructed without arguments.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Tos(val v3: V3? = null) : Parcelable
