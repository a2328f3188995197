/*
 * Turns the JSON body of a post request into a result object, either through the static parse
 * function or through the Jackson deserializer that calls the same logic. The body is checked for
 * three shapes in turn: a result.message, then a top-level id, then an errors (or error) array.
 * Any other body gives null. isPostSuccessCheckMsg requires both the success flag set by the
 * parser and the message "success".
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import java.io.IOException

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
@JsonDeserialize(using = ECPostResponseBase.ECPostResponseBaseDeserializer::class)
@JsonIgnoreProperties(ignoreUnknown = true)
data class ECPostResponseBase(
    var message: String? = null, // "success" -> same as no error
    val errors: List<ECError>?
) : ECDataModel(), Parcelable {

    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun parsePostResponse(jsonBody: String?): ECPostResponseBase? {
            return parsePostResponse(MAPPER.readTree(jsonBody))
        }

        private fun parsePostResponse(jsonNode: JsonNode?): ECPostResponseBase? {
            if (jsonNode != null) {
                // A present result.message wins over every other shape. path() yields a missing
                // node when result is absent, so get() returns null instead of throwing. For
                // example, {"result":{"message":"success"}} gives message "success" with
                // isPostSuccess true.
                jsonNode.path("result").get("message")?.asText()?.let {
                    return ECPostResponseBase(message = it, errors = null).also {v-> v.isPostSuccess = true }
                }

                // Without a message, a top-level id alone still counts as success, but message
                // stays null, so isPostSuccessCheckMsg returns false.
                if (jsonNode.get("id") != null) {
                    return ECPostResponseBase(null, null).also {
                        it.isPostSuccess = true
                    }
                }

                // "errors" takes precedence over "error"; only an array is read
                jsonNode.path("errors").let { if(it.isMissingNode) jsonNode.path("error") else it }
                    .takeIf { it.isArray }
                    ?.asSequence()
                    ?.map { node -> MAPPER.readValue(node.toString(), ECError::class.java) }
                    ?.toList()
                    ?.let { return ECPostResponseBase(null, it) }
            }
            // Null input, or an errors/error value that is not an array, ends here.
            return null
        }

        const val SUCCESS_MSG = "success"
    }

    @Deprecated("use errors", ReplaceWith("errors"))
    val error: List<ECError>? = errors

    var isPostSuccess: Boolean = false

    fun isPostSuccessCheckMsg(): Boolean {
        return isPostSuccess && SUCCESS_MSG == message
    }

    var backPosition: Int = 0

    internal class ECPostResponseBaseDeserializer : JsonDeserializer<ECPostResponseBase>() {
        @Throws(IOException::class)
        override fun deserialize(jsonParser: JsonParser, ctxt: DeserializationContext): ECPostResponseBase? {
            // Reading the whole tree lets Jackson-driven deserialization reuse the same shape
            // checks as the string entry point.
            val jsonNode: JsonNode? = jsonParser.codec?.readTree(jsonParser)
            return ECPostResponseBase.parsePostResponse(jsonNode)
        }
    }

}
