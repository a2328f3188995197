/*
 * Holds one canned rating message as an id and its text; unknown JSON fields are ignored, and null
 * fields are left out when written.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class ECRatingMessage(
    var id: String? = null,
    var text: String? = null
) : ECDataModel()
