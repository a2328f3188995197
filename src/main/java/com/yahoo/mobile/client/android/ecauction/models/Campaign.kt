/*
 * Holds one coupon campaign as read from JSON by Jackson, and as a Parcelable so it can travel
 * between Android components through Parcelize. Every property is nullable, so a key missing from
 * the payload becomes null instead of failing the parse. Timestamps stay as raw strings, and
 * nested rules, expression and images use their own model types.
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
data class Campaign(
    @JsonProperty("couponCode")
    val couponCode: String?,
    @JsonProperty("description")
    val description: String?,
    @JsonProperty("expression")
    val expression: Expression?,
    @JsonProperty("groupId")
    val groupId: String?,
    @JsonProperty("id")
    val id: String?,
    @JsonProperty("isPublic")
    val isPublic: Boolean?,
    @JsonProperty("forFans")
    val isForFans: Boolean?,
    @JsonProperty("perCampaignQuantity")
    val perCampaignQuantity: Int?,
    @JsonProperty("perUserQuantity")
    val perUserQuantity: Int?,
    @JsonProperty("promoLink")
    val promoLink: String?,
    @JsonProperty("redeemEndTs")
    val redeemEndTs: String?,
    @JsonProperty("redeemStartTs")
    val redeemStartTs: String?,
    @JsonProperty("redeemStopped")
    val redeemStopped: Boolean?,
    @JsonProperty("redeemedTotal")
    val redeemedTotal: Int?,
    @JsonProperty("rules")
    val rules: Rules?,
    @JsonProperty("shippingTypes")
    val shippingTypes: List<String>?,
    @JsonProperty("startTs")
    val startTs: String?,
    @JsonProperty("status")
    val status: String?,
    @JsonProperty("taggedOutputImages")
    val taggedOutputImages: List<TaggedOutputImage>?,
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("type")
    val type: String?,
    @JsonProperty("userId")
    val userId: String?
) : ECDataModel(), Parcelable
