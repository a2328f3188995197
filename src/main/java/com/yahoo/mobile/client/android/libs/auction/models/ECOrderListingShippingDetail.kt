package com.yahoo.mobile.client.android.libs.auction.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

/**
 * How a listing of an order travels with an express (metro) delivery: the promised shipping and
 * delivery times (epoch seconds, 0 when unknown), how long the delivery took (seconds), what happened so far, the
 * tickets and the prices.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class ECOrderListingShippingDetail(
    var expectShipTimeFrom: Long = 0,
    var expectShipTimeTo: Long = 0,
    var expectDeliverTime: Long = 0,
    var sellerExpectShipTime: Long = 0,
    var deliverDuration: Long = 0,
    var deliverTime: Long = 0,
    var buyerReceiveTime: Long = 0,
    var isDeliver: Boolean = false,
    var buyerRemark: String? = null,
    var shippingNo: String? = null,
    var pickupNo: String? = null,
    var logisticsInfoUrl: String? = null,
    var customerCarePhone: String? = null,
    var sellerExpressPhone: String? = null,
    var originalExpressPrice: Int = 0,
    var actualExpressPrice: Int = 0
) : Parcelable
