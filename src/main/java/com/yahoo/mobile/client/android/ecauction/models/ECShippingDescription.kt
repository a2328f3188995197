/*
 * Holds the nullable strings cid and value, which Jackson fills from JSON while ignoring any other
 * keys.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ECShippingDescription : ECDataModel() {
    var cid: String? = null
    var value: String? = null
}
