/*
 * Wraps a single ecid string for Jackson: unknown JSON properties are skipped on read, and a null
 * ecid is left out on write.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
data class ECAccountEcid(
        @JsonProperty("ecid") var ecid: String? = null
) : ECDataModel()
