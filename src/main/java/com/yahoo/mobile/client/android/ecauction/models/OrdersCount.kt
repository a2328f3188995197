/*
 * Holds an order count for an owner, a user and a time range, read from JSON; the JSON key
 * timeRange fills the range property.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored on read, so extra server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrdersCount (
    @JsonProperty("count")
    val count: Int,
    @JsonProperty("ownerId")
    val ownerId: String,
    @JsonProperty("userId")
    val userId: String,
    @JsonProperty("timeRange")
    val range: String
): ECDataModel()
