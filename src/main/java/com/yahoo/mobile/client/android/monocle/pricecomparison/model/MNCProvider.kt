/*
 * Parcelable value holding one provider's id, name and price, with price defaulting to zero.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCProvider(val id: String? = null, val name: String? = null, val price: Double = 0.0): Parcelable
