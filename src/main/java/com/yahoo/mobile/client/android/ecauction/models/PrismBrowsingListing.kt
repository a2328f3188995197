/*
 * Models one browsed listing (id, title, price, seller, image and link) plus an Extra block with
 * the browse time, like count, options and end time. Both classes map to JSON through Jackson and
 * are Parcelable, and both skip unknown keys.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
@Parcelize
data class PrismBrowsingListing(
    @param:JsonProperty("extra")
    val extra: Extra?,
    @param:JsonProperty("id")
    val id: String?,
    @param:JsonProperty("imageUrl")
    val imageUrl: String?,
    @param:JsonProperty("price")
    val price: String?,
    @param:JsonProperty("seller")
    val seller: String?,
    @param:JsonProperty("title")
    val title: String?,
    @param:JsonProperty("url")
    val url: String?
) : ECDataModel(), Parcelable {
    /**
     * likeCount is the only mutable field here; every Extra field is nullable and has no default
     * value.
     */
    @Keep
    @Parcelize
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    data class Extra(
        @param:JsonProperty("browsingTimestamp")
        val browsingTimestamp: String?,
        @param:JsonProperty("likeCount")
        var likeCount: Int?,
        @param:JsonProperty("ecOptions")
        val ecOptions: List<ECOption>?,
        @param:JsonProperty("endTime")
        val endTime: String?
    ) : ECDataModel(), Parcelable
}
