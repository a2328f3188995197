/*
 * Holds the title, main URL and button label of a dialog, filled from a JSON response by its own
 * Jackson deserializer rather than by the property mapping. The deserializer reads the whole tree
 * and walks to a nested fields object. It builds the model only when all three texts are present
 * and non-empty, and otherwise yields null.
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

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = BannerConfig.BannerConfigDeserializer::class)
@Keep
@Parcelize
data class BannerConfig(
    @JsonProperty("dialog_title") val title: String,
    @JsonProperty("dialog_main_url") val mainUrl: String,
    @JsonProperty("dialog_main_button") val mainBtn: String
) : Parcelable {

    class BannerConfigDeserializer : JsonDeserializer<BannerConfig>() {
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): BannerConfig? {
            val node = p.codec?.readTree<JsonNode>(p)
            // The pointer reaches the fields object under grids and service_module. When that path
            // is absent, the lookups below find nothing and the method returns null.
            node?.at("/grids/service_module/fields")?.let { parent ->
                val title = parent["dialog_title"]?.textValue()?.takeIf { it.isNotEmpty() } ?: return null
                val mainUrl = parent["dialog_main_url"]?.textValue()?.takeIf { it.isNotEmpty() } ?: return null
                val mainBtn = parent["dialog_main_button"]?.textValue()?.takeIf { it.isNotEmpty() } ?: return null
                return BannerConfig(title, mainUrl, mainBtn)
            }
            return null
        }
    }
}
