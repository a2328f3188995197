/*
 * Holds a list of errors read through a custom deserializer that accepts the list under either
 * "errors" or "error". When the value there is not an array, the result is an ECErrors with a null
 * list instead of a failure.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = ECErrors.ECErrorsDeserializer::class)
data class ECErrors(
    @JsonProperty("errors")
    var errors: List<ECError>? = null
) : ECDataModel(), Parcelable {
    class ECErrorsDeserializer: JsonDeserializer<ECErrors>() {
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext?): ECErrors {
            val node = p.readValueAsTree<JsonNode>()
            // The elvis picks "errors" whenever that key exists. So {"errors":{},"error":[...]}
            // gives an empty result without looking at "error", while {"error":[a,b]} gives two
            // ECError entries.
            return ((node["errors"] ?: node["error"])?.takeIf { it.isArray }?.let{ errorsNode ->
                ECErrors(errorsNode.asSequence().map {
                    // Each element is converted on its own, so one element that treeToValue cannot
                    // map throws and aborts the whole result.
                    MAPPER.treeToValue(it, ECError::class.java)
                }.toList())
            }?: ECErrors())
        }
    }
}
