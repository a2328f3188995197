/*
 * Holds a CMS banner's title, call-to-action text, link, time values and id. Jackson builds it
 * through CmsMyAuctionBannerDeserializer rather than through plain field mapping. It is Parcelable
 * so it can be handed between Android components.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonDeserialize(using = CmsMyAuctionBannerDeserializer::class)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class ECMyAuctionCmsBanner(
    @JsonProperty("f_title")
    var title: String? = null,
    @JsonProperty("f_calltoAction")
    var callToAction: String? = null,
    @JsonProperty("f_link")
    var link: String? = null,
    @JsonProperty("f_time")
    var time: Long = 0,
    var publishTime: Long = 0,
    var id: String? = null
) : ECDataModel(), Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?) = when {
        this === other -> true
        // Two banners are equal only when all six fields match, so two banners that differ only in
        // publishTime or id are not equal.
        other is ECMyAuctionCmsBanner -> !(this.title != other.title ||
            this.callToAction != other.callToAction ||
            this.link != other.link ||
            this.time != other.time ||
            this.publishTime != other.publishTime ||
            this.id != other.id)
        else -> false
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (callToAction?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        // Long.hashCode folds the upper and lower 32 bits of each time value into one Int before
        // it joins the 31-based accumulation, keeping the hash consistent with equals.
        result = 31 * result + (time.hashCode())
        result = 31 * result + (publishTime.hashCode())
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }
}
