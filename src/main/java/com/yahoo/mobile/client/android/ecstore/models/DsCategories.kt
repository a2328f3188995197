/*
 * Wraps a list of categories and converts it to and from JSON through the shared GraphQLApi Gson
 * instance, so toString emits JSON in the same form parse reads.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi

import kotlin.jvm.JvmField

/**
 * Represents a 'dsCategories' object.
 */
data class DsCategories(
        @JvmField val dsCategories: List<DsCategory>? = null
) {

    override fun toString(): String {
        return GraphQLApi.gson.toJson(this)
    }

    companion object {

        fun parse(jsonString: String?): DsCategories? {
            return try {
                GraphQLApi.gson.fromJson(jsonString, DsCategories::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }
}
