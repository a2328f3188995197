package com.yahoo.mobile.client.android.libs.auction.models

/**
 * Body of the request that ships orders through a convenience store or cash-on-delivery service;
 * type is the OrderToShipType code of that service.
 */
data class C2COrderActionPostDataModel(val type: Int, val shipments: List<Shipment>?) {

    /**
     * One shipped order: its listings, with a comment, tracking number and carrier where given.
     */
    data class Shipment(
        val orderId: String,
        val comment: String?,
        val trackingNumber: String?,
        val carrierId: Int?,
        val listings: List<Any>?
    )
}
