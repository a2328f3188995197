/*
 * Carries one campaign's id, coupon code, discount and group id as nullable strings, bound by
 * Jackson from same-named JSON keys. Unknown keys are ignored, and the model can be passed between
 * Android components as a Parcelable.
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
data class BestCampaign(
    @JsonProperty("campaignId") val campaignId: String?,
    @JsonProperty("couponCode") val couponCode: String?,
    @JsonProperty("discount") val discount: String?,
    @JsonProperty("groupId") val groupId: String?

) : ECDataModel(), Parcelable
