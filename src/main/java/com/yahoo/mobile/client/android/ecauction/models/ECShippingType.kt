package com.yahoo.mobile.client.android.ecauction.models

/**
 * A shipping's type is an ECType like a payment's.
 */
typealias ECShippingType = ECType
