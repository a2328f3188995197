package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The answer of isFavoriteSeller: whether the account follows the seller asked about.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class CheckFollowers {
    @JvmField
    @JsonProperty("isFavoriteSeller")
    var isFavoriteSeller: Boolean = false
}
