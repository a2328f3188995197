/*
 * Describes one free advertisement offer, read from JSON and passed on as a Parcelable, with its
 * code, name, duration, quantity counts and start and end timestamps.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

import proguard.annotation.Keep

/**
 * Six string properties are non-null and have no default, while adDuration, totalQuantity and
 * saleQuantity default to zero.
 */
@Keep
@Parcelize
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class FreeAdvertisementTable(
    @JsonProperty("id")
    val id: String,

    @JsonProperty("adCode")
    val adCode: String,

    @JsonProperty("adName")
    val adName: String,

    @JsonProperty("description")
    val description: String,

    @JsonProperty("adDuration")
    val adDuration: Long = 0,

    /**
     * ads count
     */
    @JsonProperty("totalQuantity")
    val totalQuantity: Int = 0,

    @JsonProperty("saleQuantity")
    val saleQuantity: Int = 0,

    @JsonProperty("startedTs")
    val startedTs: String,

    @JsonProperty("endTs")
    val endTs: String
) : ECDataModel(), Parcelable
