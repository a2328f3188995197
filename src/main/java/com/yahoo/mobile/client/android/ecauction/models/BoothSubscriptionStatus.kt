/*
 * Nullable booth subscription flags and delivery value, all defaulting to null, passable between
 * Android components as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BoothSubscriptionStatus(
    val enabled: Boolean?=null,
    val delivery: String?=null,
    val subscribed: Boolean?=null
):
    Parcelable
