/*
 * Holds one shipping option read from JSON, with nested type and rule objects. The Parcelize
 * plugin generates its Parcelable code from the constructor properties, so each property listed
 * here is also written to parcels.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ECShipping(
    @JsonProperty("type")
    var type: ECShippingType? = null,

    @JsonProperty("isAllowed")
    var isAllowed: Boolean = false,

    @JsonProperty("isPreferred")
    var isPreferred: Boolean = false,

    @JsonProperty("shipFrom")
    var shipFrom: String? = null,

    @JsonProperty("rule")
    var rule: ECShippingRule? = null
) : ECDataModel(), Parcelable
