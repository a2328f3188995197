package com.yahoo.mobile.client.android.ecstore.models

/**
 * The YDHT log entry of a signed-in user's device (ECStoreClient.insertYDHTLog). Only properties,
 * channel and platform have fixed values; sessionStartDate is in seconds.
 */
data class ECYDHLData(
    var yuid: String? = null,
    var properties: String = "Store",
    var channel: String = "Mobile App",
    var platform: String = "Android",
    var osVersion: String? = null,
    var deviceBrand: String? = null,
    var deviceModel: String? = null,
    var identifer: String? = null,
    var sessionStartDate: Long = 0L,
    var affiliate: String? = null
) : ECDataModel()
