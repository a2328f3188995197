/*
 * Holds one topic's display fields and rank. It converts to and from JSON through the shared Gson
 * instance on GraphQLApi, and the private description is exposed only through getDescription.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi

data class Topic(
    @JvmField val name: String? = null,
    @JvmField val image: String? = null,
    @JvmField val imageSmall: String? = null,
    @JvmField val appName: String? = null,
    private val desc: String? = null,
    @JvmField val rank: Int = 0
) {
    fun getDescription(): String? {
        // Turns the HTML-escaped backslash sequence "&#92;n" into a real line break.
        return desc?.replace("&#92;n", "\n")
    }

    /**
     * Only a positive rank counts, so the default rank of 0 marks a topic invalid and Topics.sort
     * drops it.
     */
    fun isValid(): Boolean {
        return rank > 0
    }

    fun toJson(): String {
        return GraphQLApi.gson.toJson(this)
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String?): Topic? {
            return try {
                // Null or empty input returns null, and so does malformed JSON; any other
                // exception still propagates.
                if (json.isNullOrEmpty()) null else GraphQLApi.gson.fromJson(json, Topic::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }
}
