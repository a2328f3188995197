package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

import proguard.annotation.Keep

/** class of item specification option.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
@Keep
data class PostItemSpecOption(
  @JsonProperty("optionId")
  var optionId: String? = null,
  @JsonProperty("modelId")
  var modelId: String? = null,
  @JsonProperty("title")
  var title: String? = null,
  @JsonProperty("quantity")
  var quantity: Int = 0,
  @JsonProperty("iconUrl")
  var iconUrl: String? = null,
  @JsonProperty("imageUrl")
  var imageUrl: String? = null,
  @JsonProperty("isEnable")
  var isEnable: Boolean = false,
  @JsonProperty("isTitleError")
  var isTitleError: Boolean = false,
  @JsonProperty("isQuantityError")
  var isQuantityError: Boolean = false,
  @JsonProperty("itemNumber")
  var itemNumber: String? = null,
  @JsonProperty("itemSecondNumber")
  var itemSecondNumber: String? = null,
  @JsonProperty("isbn")
  var isbn: String? = null,
  @JsonProperty("barcode")
  var barcode: String? = null,
  @JsonProperty("isModifyKeep")
  var isModifyKeep: Boolean = false,
): ECDataModel(), Parcelable
