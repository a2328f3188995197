/*
 * Bundles user and device fields: property, channel and platform carry fixed defaults; IDs, device
 * details and session start stay null or zero until set.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

@Keep
data class ECYDHTData(
    var yuid: String? = null,
    var properties: String = "Auction",
    var channel: String = "Mobile App",
    var platform: String = "Android",
    var osVersion: String? = null,
    var deviceBrand: String? = null,
    var deviceModel: String? = null,
    var identifer: String? = null,
    var sessionStartDate: Long = 0L,
    var affiliate: String? = null
) : ECDataModel()
