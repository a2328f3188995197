package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.worker.EscrowStatus
import com.yahoo.mobile.client.android.ecauction.worker.OrderStatus
import com.yahoo.mobile.client.android.ecauction.worker.PaymentStatus
import com.yahoo.mobile.client.android.ecauction.worker.PaymentType
import com.yahoo.mobile.client.android.ecauction.worker.ShippingStatus

/**
 * The filters of an orders query; a null one is not sent.
 */
data class OrderFilterOption(
    val paymentType: PaymentType? = null,
    val paymentStatus: PaymentStatus? = null,
    val orderStatus: OrderStatus? = null,
    val shippingStatus: ShippingStatus? = null,
    val escrowStatus: EscrowStatus? = null
)
