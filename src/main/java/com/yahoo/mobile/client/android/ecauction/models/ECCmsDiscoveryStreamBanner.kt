/*
 * Wraps the discovery-stream banner rows that Jackson reads from the "table" key. A missing key
 * leaves an empty list, and unknown keys are ignored.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class ECCmsDiscoveryStreamBanner(
    @JsonProperty("table")
    val table: List<ECCmsDiscoveryStreamBannerItem> = emptyList()
) : ECDataModel()
