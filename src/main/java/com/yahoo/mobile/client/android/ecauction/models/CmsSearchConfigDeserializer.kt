/*
 * Turns a CMS search-settings JSON response into a CmsSearchConfig. deserialize reads the whole
 * tree, requires a requestId, and checks the module status before walking each group under the
 * sections node. Each known group key picks a Config subtype and a field-name prefix.
 * buildConfigSequence then builds one instance per grid by reflection, and the results are grouped
 * back by subtype into four lists. Missing input or a missing requestId yields a default
 * CmsSearchConfig, and any status other than 1 yields one holding only the requestId with enabled
 * set to 0.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.yahoo.mobile.client.android.ecauction.models.CmsSearchConfig.Config
import java.io.IOException
import kotlin.reflect.KClass

/**
 * Deserializer for CmsSearchConfig data.
 */
class CmsSearchConfigDeserializer : JsonDeserializer<CmsSearchConfig>() {

    companion object {
        private const val MODULE_STATUS_PATH = "/result/module_status"

        private const val SECTIONS_PATH = "/result/module_setting/sections"

        private const val GROUP_KEY_FILTER = "filter"

        private const val GROUP_KEY_TAG = "tag"

        private const val GROUP_KEY_WITH_KEYWORD = "assist_k"

        private const val GROUP_KEY_WITHOUT_KEYWORD = "assist_n"

        private const val ASSIST_PREFIX = "assist"

        private const val FIELD_SUFFIX_WORDING = "_wording"

        private const val FIELD_SUFFIX_CONDITION = "_condition"

        private const val FIELD_SUFFIX_START = "_start"

        private const val FIELD_SUFFIX_END = "_end"
    }

    /**
     * Reified overload that captures T's KClass, so call sites only name the subtype.
     */
    private inline fun <reified T : Config> buildConfigSequence(
        fieldsNode: JsonNode,
        key: String
    ): Sequence<T> {
        return buildConfigSequence(T::class, fieldsNode, key)
    }

    private fun <T : Config> buildConfigSequence(
        clazz: KClass<T>,
        fieldsNode: JsonNode,
        key: String
    ): Sequence<T> {
        // Field names are the key plus a suffix. For example, key "tag" reads "tag_wording",
        // "tag_condition", "tag_start" and "tag_end". Both assist groups pass "assist", so they
        // share field names and differ only in the type built.
        val fieldKeyWording = key + FIELD_SUFFIX_WORDING
        val fieldKeyCondition = key + FIELD_SUFFIX_CONDITION
        val fieldKeyStart = key + FIELD_SUFFIX_START
        val fieldKeyEnd = key + FIELD_SUFFIX_END
        // Builds a config of the requested type from each grid, skipping grids that cannot be built
        return fieldsNode.fields().asSequence().mapNotNull { entry ->
            val gridNode = entry.value
            // A grid without wording is skipped; condition, start and end are read as null when absent.
            val wording = gridNode.get(fieldKeyWording)?.asText() ?: return@mapNotNull null
            val condition = gridNode.get(fieldKeyCondition)?.asText()
            // Epoch seconds, given as numbers or as numeric text.
            val start = gridNode.get(fieldKeyStart)?.asLong()
            // Jackson's asLong gives 0, not null, for a JSON null or non-numeric text. Only an
            // absent field yields null here.
            val end = gridNode.get(fieldKeyEnd)?.asLong()
            // The type needs a public constructor taking String, String, Long and Long; if a value
            // is missing, or lookup or construction fails, that grid is silently dropped.
            runCatching {
                clazz.java
                    .getConstructor(
                        String::class.java,
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    .newInstance(wording, condition, start, end)
            }.getOrNull()
        }
    }

    @Throws(IOException::class)
    override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): CmsSearchConfig {
        val deserializedData: CmsSearchConfig? = p?.let {
            // With no parser, no codec or no tree, this chain yields null and the fallback at the
            // end returns a default CmsSearchConfig.
            val node: JsonNode? = p.codec?.readTree<JsonNode>(p)
            node?.let {
                // The return is a non-local return from deserialize through the inline lets, so a
                // response without requestId ends parsing immediately.
                val requestId = node.get("requestId")?.let {
                    it.asText()
                } ?: return CmsSearchConfig()

                // at() yields a missing node rather than null for an absent path. That node, like
                // an object or array, fails isValueNode, so status becomes null. Non-numeric text
                // becomes 0. Either case takes the disabled branch.
                val status: Int? = node.at(MODULE_STATUS_PATH)
                    ?.takeIf { it.isValueNode }
                    ?.asInt(0)

                // 1 means enabled, 0 disabled
                if (status != 1) {
                    return CmsSearchConfig(requestId).also {
                        it.setEnabled(0)
                    }
                }

                // If this path is absent, the missing node has no fields, so all four lists end up
                // empty while the config is still marked enabled.
                val sectionsNode = node.at(SECTIONS_PATH)

                val configSeq =
                    sectionsNode.fields().asSequence().flatMap { (groupKey, groupNode) ->
                        val gridsNode = groupNode.at("/grids")
                        // Unknown group keys contribute nothing. Within each group, configs keep
                        // the order of the grids in the JSON.
                        when (groupKey) {
                            GROUP_KEY_FILTER -> buildConfigSequence<Config.Filter>(
                                gridsNode,
                                GROUP_KEY_FILTER
                            )
                            GROUP_KEY_TAG -> buildConfigSequence<Config.Tag>(
                                gridsNode,
                                GROUP_KEY_TAG
                            )
                            GROUP_KEY_WITH_KEYWORD -> buildConfigSequence<Config.AssistWithKeyword>(
                                gridsNode,
                                ASSIST_PREFIX
                            )
                            GROUP_KEY_WITHOUT_KEYWORD -> buildConfigSequence<Config.AssistWithoutKeyword>(
                                gridsNode,
                                ASSIST_PREFIX
                            )
                            else -> emptySequence()
                        }
                    }

                // Re-derives each config's group key from its subtype; groupBy keeps encounter
                // order inside each list.
                val configList = configSeq
                    .groupBy {
                        when (it) {
                            is Config.Filter -> GROUP_KEY_FILTER
                            is Config.Tag -> GROUP_KEY_TAG
                            is Config.AssistWithKeyword -> GROUP_KEY_WITH_KEYWORD
                            is Config.AssistWithoutKeyword -> GROUP_KEY_WITHOUT_KEYWORD
                        }
                    }

                // Groups that produced no configs are passed as empty lists, never null.
                CmsSearchConfig(
                    requestId,
                    configList[GROUP_KEY_FILTER] ?: emptyList(),
                    configList[GROUP_KEY_TAG] ?: emptyList(),
                    configList[GROUP_KEY_WITH_KEYWORD] ?: emptyList(),
                    configList[GROUP_KEY_WITHOUT_KEYWORD] ?: emptyList()
                ).also {
                    it.setEnabled(1)
                }
            }
        }

        return deserializedData ?: CmsSearchConfig()
    }
}
