/*
 * Holds the advertisement list read from the JSON "result" field. The companion parser turns a raw
 * JSON string into this model, and returns null instead of a model when the input is null, blank,
 * unparseable or reports an error.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.models.annotation.ECDataModelParser

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
data class ECAdvertisements(

        @JsonProperty("result") var advertisements: List<ECAdvertisement> = ArrayList()
) : ECDataModel() {

    companion object {

        @ECDataModelParser
        @VisibleForTesting
        fun parseAdvertisements(json: String?): ECAdvertisements? {
            if (json == null || json.isBlank()) {
                return null
            }
            val obj = parseResult(json)
            // Any response that carries an "error" entry is treated as failed, even if it also
            // holds results.
            if (obj == null || obj.opt("error") != null) {
                return null
            }
            return parseArgument(obj.toString(), ECAdvertisements::class.java)
        }
    }
}
