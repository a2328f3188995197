package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * 熱銷商品列表資料
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class PrismPopularItems(
    @JsonProperty("ccode") val ccode: String? = null,
    @JsonProperty("popularItems") val popularItems: List<PrismPopularItem>? = null,
    @JsonProperty("resultTotal") val resultTotal: Int = 0
) : ECDataModel(), Parcelable
