/*
 * Describes a category with its level and children, every field nullable; NOT_FOUND is the
 * all-default instance, equal by value to CategoryWithChildren().
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class CategoryWithChildren(
    @JvmField val id: String? = null,
    @JvmField val title: String? = null,
    @JvmField val level: String? = null,
    @JvmField val children: List<CategoryChild>? = null
) {
    companion object {
        @JvmField
        val NOT_FOUND = CategoryWithChildren()
    }
}
