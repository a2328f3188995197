/*
 * Defines a parcelable dialog model with six text fields: title, content, image, main URL, main
 * button and another button. Jackson reads it through a custom deserializer, which uses the name
 * of the JSON key that holds the object to pick one of four built-in default configs. It then
 * replaces each default with any non-empty text found at the path /grids/service_module/fields.
 * The defaults come from string resources, and every default uses the image from
 * CmsSocialServiceDialogConfig.defaultImageUri. A key name outside the four known ones yields
 * null.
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
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = DialogConfig.DialogConfigDeserializer::class)
@Keep
data class DialogConfig(
    @JsonProperty("dialog_title") val title: String,
    @JsonProperty("dialog_content") val content: String,
    @JsonProperty("dialog_image") val image: String,
    @JsonProperty("dialog_main_url") val mainUrl: String,
    @JsonProperty("dialog_main_button") val mainBtn: String,
    @JsonProperty("dialog_another_button") val anotherBtn: String
) : Parcelable {
    /**
     * Each factory builds a new instance from resources on every call, so each call resolves the
     * strings again.
     */
    companion object {
        /**
         * Builds the fallback for the "m_never_buy" key. Only the image is shared with the other
         * three defaults.
         */
        internal fun getDefaultNeverBuyConfig(): DialogConfig {
            return DialogConfig(
                title = string(R.string.auc_social_service_default_never_buy_title),
                content = string(R.string.auc_social_service_default_never_buy_content),
                image = CmsSocialServiceDialogConfig.defaultImageUri.toString(),
                mainUrl = string(R.string.auc_social_service_default_never_buy_main_url),
                mainBtn = string(R.string.auc_social_service_default_never_buy_main_button),
                anotherBtn = string(R.string.auc_social_service_default_never_buy_another_button)
            )
        }

        /**
         * Builds the fallback for the "m_never_use" key, using the never_use set of string
         * resources.
         */
        internal fun getDefaultNeverUseConfig(): DialogConfig {
            return DialogConfig(
                title = string(R.string.auc_social_service_default_never_use_title),
                content = string(R.string.auc_social_service_default_never_use_content),
                image = CmsSocialServiceDialogConfig.defaultImageUri.toString(),
                mainUrl = string(R.string.auc_social_service_default_never_use_main_url),
                mainBtn = string(R.string.auc_social_service_default_never_use_main_button),
                anotherBtn = string(R.string.auc_social_service_default_never_use_another_button)
            )
        }

        /**
         * Builds the fallback for the "m_free_ad_dialog" key, using the free_ad set of string
         * resources.
         */
        internal fun getDefaultFreeAdConfig(): DialogConfig {
            return DialogConfig(
                title = string(R.string.auc_social_service_default_free_ad_title),
                content = string(R.string.auc_social_service_default_free_ad_content),
                image = CmsSocialServiceDialogConfig.defaultImageUri.toString(),
                mainUrl = string(R.string.auc_social_service_default_free_ad_main_url),
                mainBtn = string(R.string.auc_social_service_default_free_ad_main_button),
                anotherBtn = string(R.string.auc_social_service_default_free_ad_another_button)
            )
        }

        /**
         * Builds the fallback for the "m_expired" key, using the expired set of string resources.
         */
        internal fun getDefaultExpiredConfig(): DialogConfig {
            return DialogConfig(
                title = string(R.string.auc_social_service_default_expired_title),
                content = string(R.string.auc_social_service_default_expired_content),
                image = CmsSocialServiceDialogConfig.defaultImageUri.toString(),
                mainUrl = string(R.string.auc_social_service_default_expired_main_url),
                mainBtn = string(R.string.auc_social_service_default_expired_main_button),
                anotherBtn = string(R.string.auc_social_service_default_expired_another_button)
            )
        }
    }

    // Picks the default config by the current field name and overrides it with any non-empty values found.
    class DialogConfigDeserializer : JsonDeserializer<DialogConfig?>() {
        /**
         * Reads the whole value as a tree, so the parser moves past the object whatever the result
         * turns out to be. The branch is chosen by the enclosing key name, not by anything inside
         * the object. For example, with input "m_expired": {...}, currentName is "m_expired".
         */
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): DialogConfig? {
            // If the parser has no codec, node is null and so is fieldsNode. A known key then gets
            // its full default config unchanged.
            val node: JsonNode? = p.codec?.readTree(p)
            // JsonNode.at takes a JSON Pointer and returns a missing node rather than null when
            // the path is absent. get() on a missing node returns null, so every field falls back
            // to its default. textValue() is also null for non-text nodes, so a numeric
            // dialog_title keeps the default title.
            val fieldsNode: JsonNode? = node?.at("/grids/service_module/fields")

            // Each branch applies the same rule to every field: use the text if it is non-empty,
            // otherwise use the default. For example, under "m_never_use", fields
            // {"dialog_title":"","dialog_content":"Hi"} give the default never_use title, "Hi" as
            // the content, and defaults for the other four fields. Any other key name returns
            // null, so the caller receives no config for it.
            return when (p.currentName) {
                "m_never_buy" -> getDefaultNeverBuyConfig().let { defaultConfig ->
                    DialogConfig(
                        title = (fieldsNode?.get("dialog_title")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.title),
                        content = (fieldsNode?.get("dialog_content")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.content),
                        image = (fieldsNode?.get("dialog_image")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.image),
                        mainUrl = (fieldsNode?.get("dialog_main_url")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.mainUrl),
                        mainBtn = (fieldsNode?.get("dialog_main_button")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.mainBtn),
                        anotherBtn = (fieldsNode?.get("dialog_another_button")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.anotherBtn)
                    )
                }

                "m_never_use" -> getDefaultNeverUseConfig().let { defaultConfig ->
                    DialogConfig(
                        title = (fieldsNode?.get("dialog_title")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.title),
                        content = (fieldsNode?.get("dialog_content")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.content),
                        image = (fieldsNode?.get("dialog_image")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.image),
                        mainUrl = (fieldsNode?.get("dialog_main_url")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.mainUrl),
                        mainBtn = (fieldsNode?.get("dialog_main_button")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.mainBtn),
                        anotherBtn = (fieldsNode?.get("dialog_another_button")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.anotherBtn)
                    )
                }

                "m_free_ad_dialog" -> getDefaultFreeAdConfig().let { defaultConfig ->
                    DialogConfig(
                        title = (fieldsNode?.get("dialog_title")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.title),
                        content = (fieldsNode?.get("dialog_content")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.content),
                        image = (fieldsNode?.get("dialog_image")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.image),
                        mainUrl = (fieldsNode?.get("dialog_main_url")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.mainUrl),
                        mainBtn = (fieldsNode?.get("dialog_main_button")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.mainBtn),
                        anotherBtn = (fieldsNode?.get("dialog_another_button")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.anotherBtn)
                    )
                }

                "m_expired" -> getDefaultExpiredConfig().let { defaultConfig ->
                    DialogConfig(
                        title = (fieldsNode?.get("dialog_title")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.title),
                        content = (fieldsNode?.get("dialog_content")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.content),
                        image = (fieldsNode?.get("dialog_image")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.image),
                        mainUrl = (fieldsNode?.get("dialog_main_url")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.mainUrl),
                        mainBtn = (fieldsNode?.get("dialog_main_button")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.mainBtn),
                        anotherBtn = (fieldsNode?.get("dialog_another_button")?.textValue()?.takeIf { it.isNotEmpty() } ?: defaultConfig.anotherBtn)
                    )
                }

                else -> null
            }
        }
    }
}
