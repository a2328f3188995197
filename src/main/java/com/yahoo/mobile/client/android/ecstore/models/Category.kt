/*
 * A Gson-mapped category model that the product list reads through IProductListCategory. Parsing
 * and toString both use the shared GraphQLApi.gson, so JSON goes in and out with one
 * configuration. The display name, the middle-dot formatting and the MNCCategory conversion are
 * all derived from name, categoryId and level.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import com.yahoo.mobile.client.android.monocle.model.MNCCategory

data class Category(
        @JvmField val categoryId: String? = null,
        @SerializedName(value = "name", alternate = arrayOf("categoryName"))
        @JvmField val name: String? = null,
        @JvmField val level: String? = null,
        @JvmField val isLink: Boolean = false,
        @JvmField val isLeaf: Boolean = false,
        @JvmField val isAdult: Boolean = false,
        @JvmField val displayMode: String? = null,
        @JvmField val parentCategoryId: String? = null,
        @JvmField val count: Int = 0,
        @JvmField val subCategories: SubCategories? = null,
        @JvmField val isFold: Boolean = false,
        @JvmField val img: String? = null
) : IProductListCategory {

    constructor(name: String) : this(name = name, categoryId = null)
    constructor(categoryId: String, name: String) : this(categoryId = categoryId, name = name, level = null)

    override fun getCategoryNameForProductList(): String? {
        return name
    }

    companion object {
        fun parseCategory(jsonString: String?): Category? {
            return try {
                // Malformed JSON returns null instead of throwing. Other exception types still
                // propagate to the caller.
                GraphQLApi.gson.fromJson(jsonString, Category::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    // With more than one "/", the part before the first one goes on its own line;
    // remaining separators are shown as middle dots.
    fun getFormattedName(): String? {
        return name?.let { str ->
            val first = str.indexOf("/")
            val last = str.lastIndexOf("/")
            // For example, "A/B/C" gives first=1 and last=3, so the result is "A\nB·C". "A/B" has
            // first equal to last, so it becomes "A·B".
            when {
                first == -1 || first == last -> str.replace("/", "·")
                else -> "${str.substring(0, first)}\n${str.substring(first + 1).replace("/", "·")}"
            }
        }
    }

    fun toMNCCategory(): MNCCategory? {
        // With no categoryId the result is null. A level that is missing or not numeric falls back
        // to 1, so "3" gives 3 and "x" gives 1.
        return categoryId?.let {
            MNCCategory.Builder()
                    .setTitle(name)
                    .setId(categoryId)
                    .setLevel(level?.toIntOrNull() ?: 1)
                    .build()
        }
    }

    override fun toString(): String {
        // Logging or string concatenation therefore shows the whole object as JSON rather than the
        // data class default form.
        return GraphQLApi.gson.toJson(this)
    }
}
