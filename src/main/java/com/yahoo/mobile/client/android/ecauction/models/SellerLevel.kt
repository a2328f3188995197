/*
 * Holds a seller's fans level read from JSON, mapping fans-prefixed server keys to clearer names;
 * it is Parcelable so it can pass between Android components.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so absent JSON keys leave 0 or null; nulls are dropped when written
 * back.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class SellerLevel (
    /**
     * The expiry of the seller level
     */
    @JsonProperty("fansLevelExpiry")
    var levelExpiry: Long = 0L,


    /**
     * The seller level
     */
    @JsonProperty("fansLevel")
    var level: String? = null,


    /**
     * The highest possible fans count
     */
    @JsonProperty("fansNums")
    var maxReachableFansCount: Long = 0,


    @JsonProperty("socialStatus")
    var socialStatus: String? = null,

): Parcelable
