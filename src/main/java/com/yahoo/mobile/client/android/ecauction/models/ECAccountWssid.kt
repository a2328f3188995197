package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The answer of get_wssid: the account's wssid, which later requests carry.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class ECAccountWssid : ECDataModel() {
    var wssid: String? = null
}
