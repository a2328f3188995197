/*
 * A closed set of shipping states, each carrying a fixed string code in value rather than an
 * ordinal.
 */
package com.yahoo.mobile.client.android.ecauction.worker

sealed class ShippingStatus(val value: String) {
    object WaitForDelivery : ShippingStatus("0")
    object WaitForDeliveryOrProcessing : ShippingStatus("5")
    object Processing : ShippingStatus("10")
    object Delivered : ShippingStatus("20")
    object DeliveredToBuyerSelectedStore : ShippingStatus("30")
}
