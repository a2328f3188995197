/*
 * Reads the server's reply to an item submission through a custom Jackson deserializer. A "result"
 * object fills id and totalFee, an "error" array fills errors, and anything else gives a result
 * with every field at its default. The class can also be parceled for passing between Android
 * components.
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
import java.io.IOException

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = ECItemSubmitResult.ECItemSubmitResultDeserializer::class)
@Keep
@Parcelize
data class ECItemSubmitResult(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("totalFee") val totalFee: String? = null,
    @JsonProperty("error") val errors: List<ECError>? = listOf()
) : ECDataModel(), Parcelable {

    /**
     * Checks "result" first and returns at once, so when both keys are present the errors are
     * ignored and stay an empty list.
     */
    class ECItemSubmitResultDeserializer : JsonDeserializer<ECItemSubmitResult>() {
        @Throws(IOException::class)
        override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): ECItemSubmitResult {
            val node = p?.codec?.readTree<JsonNode>(p)

            node?.get("result")?.also {
                // asText turns a number into its text form, so a totalFee of 150 becomes "150".
                val id = it.get("id").asText()
                val totalFee = it.get("totalFee").asText()
                return ECItemSubmitResult(
                    id, totalFee
                )
            }

            node?.get("error")?.also {
                // If "error" is not an array, the code falls through to the empty result. Each
                // array element is turned back into JSON text and parsed by the shared MAPPER into
                // an ECError.
                it.takeIf { it.isArray }?.also {
                    val error = it.asSequence().map {
                        val result = ECDataModel.MAPPER.readValue(it.toString(), ECError::class.java)
                        result
                    }.toList()
                    return ECItemSubmitResult(
                        errors = error
                    )
                }
            }

            // Reached when neither key applies or the parser is null; errors then keeps its
            // empty-list default.
            return ECItemSubmitResult()
        }

    }
}
