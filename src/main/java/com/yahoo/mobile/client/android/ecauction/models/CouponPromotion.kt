/*
 * Holds a coupon code and its discount text, parsed by Jackson and passed as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * Unknown JSON fields are ignored; absent fields fall back to empty strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
@Parcelize
data class CouponPromotion(
    @JsonProperty("code") val code: String = "",
    @JsonProperty("discount") val discount: String = ""
) : ECDataModel(), Parcelable
