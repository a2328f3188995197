/*
 * Models image-search categories as a tree of groups, each holding types, then subtypes, then
 * lists of Category. The whole tree converts to and from JSON through the shared GraphQLApi Gson
 * instance. Every field is nullable, so any level of the tree may be missing.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi

data class ImageSearchCategories(
    @JvmField val groups: List<Group>? = null
) {
    /**
     * Serializes through the same shared Gson instance that fromJson reads with.
     */
    fun toJson(): String = GraphQLApi.gson.toJson(this)

    companion object {
        // Returns null for empty input or malformed JSON.
        fun fromJson(string: String?): ImageSearchCategories? =
            if (string.isNullOrEmpty()) {
                null
            } else try {
                // Only JsonSyntaxException is caught here, so any other exception Gson throws
                // reaches the caller.
                GraphQLApi.gson.fromJson(string, ImageSearchCategories::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
    }

    data class Group(
        @JvmField val categoryId: String? = null,
        @JvmField val types: List<Type>? = null
    ) {
        data class Type(
            @JvmField val name: String? = null,
            @JvmField val subtypes: List<SubType>? = null
        )

        data class SubType(
            @JvmField val name: String? = null,
            @JvmField val categories: List<Category>? = null
        )
    }
}
