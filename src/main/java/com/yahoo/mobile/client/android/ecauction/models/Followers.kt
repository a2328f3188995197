/*
 * Maps one page of follower IDs, read from the JSON key likers, plus pagination; unknown fields
 * are ignored and nulls are left out on output.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Followers(
    @JsonProperty("likers") val followers: List<String>,
    @JsonProperty("pagination") val pagination: ECPagination
) : ECDataModel()
