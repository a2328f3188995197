/*
 * Jackson model that maps the JSON key aboutme to description. Unknown keys are ignored, and a
 * null description is left out when serialized.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AboutMe(@JsonProperty("aboutme") val description: String? = null) : ECDataModel() {
}
