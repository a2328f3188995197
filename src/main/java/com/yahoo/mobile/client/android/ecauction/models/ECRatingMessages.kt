/*
 * Wraps the list of canned rating messages; a missing field leaves the list empty rather than
 * null, and unknown JSON fields are ignored.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class ECRatingMessages(
    var cannedRatingMessages: List<ECRatingMessage> = emptyList()
) : ECDataModel()
