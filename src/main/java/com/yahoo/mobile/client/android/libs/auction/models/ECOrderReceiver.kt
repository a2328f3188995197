package com.yahoo.mobile.client.android.libs.auction.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

/**
 * Who receives an order and where: a home address, or the convenience store the buyer picks it up
 * from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class ECOrderReceiver(
    var name: String? = null,
    var address: String? = null,
    var phone: String? = null,
    var cellphone: String? = null,
    var pickupStoreId: String? = null,
    var pickupStoreName: String? = null
) : Parcelable
