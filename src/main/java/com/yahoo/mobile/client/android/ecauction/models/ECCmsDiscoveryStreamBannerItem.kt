/*
 * Holds one banner row whose JSON keys all carry an f_ prefix. Jackson fills it from JSON, and the
 * Parcelize plugin generates its Parcelable code. Each field defaults to null, and module defaults
 * to an empty list, so rows with missing keys still deserialize.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class ECCmsDiscoveryStreamBannerItem(
    @JsonProperty("f_module")
    val module: List<String> = emptyList(),

    @JsonProperty("f_device")
    val device: String? = null,

    @JsonProperty("f_datakey")
    val datakey: String? = null,

    @JsonProperty("f_sort")
    val sort: String? = null,

    @JsonProperty("f_time")
    val time: String? = null,

    @JsonProperty("f_act")
    val act: String? = null,

    @JsonProperty("f_img")
    val img: String? = null
) : ECDataModel(), Parcelable
