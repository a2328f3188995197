/*
 * Holds a shipping rule that Jackson reads from JSON and that is passed as a Parcelable: an
 * integer basic value plus two lists of ECShippingRuleDetail, one by quantity and one by price.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * The lists start out empty but are nullable, so an explicit JSON null still sets them to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
@Parcelize
data class ECShippingRule(
    @JsonProperty("basic") var basic: Int = 0,
    @JsonProperty("ruleByQuantity") var ruleByQuantity: MutableList<ECShippingRuleDetail>? = mutableListOf(),
    @JsonProperty("ruleByPrice") var ruleByPrice: MutableList<ECShippingRuleDetail>? = mutableListOf()
): ECDataModel(), Parcelable
