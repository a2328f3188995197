package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * 熱銷商品資料
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class PrismPopularItem(
    @JsonProperty("ecOptions") val ecOptions: List<ECOption> = emptyList(),
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("imageUrl") val imageUrl: String? = null,
    @JsonProperty("price") val price: String? = null,
    @JsonProperty("hasPromotion") val hasPromotion: Boolean? = null,
    @JsonProperty("promotionPrice") val promotionPrice: String? = null,
    @JsonProperty("promotionTitle") val promotionTitle: String? = null,
    @JsonProperty("promotionUrl") val promotionUrl: String? = null,
    @JsonProperty("property") val property: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("sellerName") val sellerName: String? = null,
    @JsonProperty("sellerRating") val sellerRating: Int = 0
) : ECDataModel(), Parcelable
