/*
 * Holds the attributes of a live socket event, covering listing, price, stock, names and order,
 * all as optional strings read from JSON and passed as a parcel.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * Every field is a mutable var that defaults to null, so an instance can start empty and be filled
 * in. NON_NULL then leaves out each field still null when it is serialized. Number-like values
 * such as price, stock, wonCount and winQty stay strings and are not parsed here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class SocketLiveAttributes(
    @JsonProperty("ecid") var ecid: String? = null,
    @JsonProperty("price") var price: String? = null,
    @JsonProperty("listingId") var listingId: String? = null,
    @JsonProperty("listingName") var listingName: String? = null,
    @JsonProperty("wonCount") var wonCount: String? = null,
    @JsonProperty("name") var name: String? = null,
    @JsonProperty("winQty") var winQty: String? = null,
    @JsonProperty("image") var image: String? = null,
    @JsonProperty("title") var title: String? = null,
    @JsonProperty("stock") var stock: String? = null,
    @JsonProperty("nickname") var nickname: String? = null,
    @JsonProperty("orderId") var orderId: String? = null
) : ECDataModel(), Parcelable
