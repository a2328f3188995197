/*
 * Reads a list of categories from JSON, using the shared GraphQLApi Gson instance, where the array
 * sits under either "subCategories" or "category".
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import kotlin.jvm.JvmField

data class SubCategories(
    @SerializedName(value = "subCategories", alternate = ["category"])
    @JvmField
    val categories: List<Category>? = null
) {

    override fun toString(): String = GraphQLApi.gson.toJson(this)

    companion object {
        fun parseCategoryList(jsonString: String?): List<Category>? {
            var result: SubCategories?
            try {
                // Malformed JSON gives a null list rather than an exception, and so does a parsed
                // object that has no categories.
                result = GraphQLApi.gson.fromJson(jsonString, SubCategories::class.java)
            } catch (e: JsonSyntaxException) {
                result = null
            }

            return result?.categories
        }
    }
}
