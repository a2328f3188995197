package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Shipping of a product: the way's name, its fee and the fee type ("PriceLine", "Free" or
 * "Fixed").
 */
@Parcelize
data class MNCShippingInfo(
    val name: String? = null,
    val fee: MNCShippingInfoFee? = null,
    val feeType: String? = null
) : Parcelable

/**
 * The fee amount, and for a price line the order amount from which shipping is free.
 */
@Parcelize
data class MNCShippingInfoFee(
    val amount: Int? = null,
    val condition: Int? = null
) : Parcelable
