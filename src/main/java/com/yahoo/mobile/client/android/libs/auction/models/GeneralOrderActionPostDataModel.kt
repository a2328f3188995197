package com.yahoo.mobile.client.android.libs.auction.models

/**
 * Body of the request that marks a normal (home delivery) order as shipped.
 */
data class GeneralOrderActionPostDataModel(val shipment: Shipment) {

    /**
     * One shipped order: its listings, with the seller's comment and carrier where given.
     */
    data class Shipment(
        val orderId: String,
        val comment: String?,
        val trackingNumber: String?,
        val carrierId: Int?,
        val listings: List<Any>?
    )
}
