/*
 * Stores a category path on a picker item and derives the breadcrumb text for the item's category.
 */
@file:JvmName("ECCategoryPickerItemKt")

package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.models.ECCategory
import com.yahoo.mobile.client.android.ecauction.models.ECCategoryPickerItem

fun ECCategoryPickerItem.buildCategoryBreadCrumbDescription(categoryTree: List<ECCategory>?) {
    // A null tree leaves both the item and its category unchanged.
    categoryTree?.let {
        this.categoryTree = it
        val stringBuilder = StringBuilder("")
        it.forEachIndexed { index: Int, categoryTree: ECCategory ->
            if (index > 0) {
                stringBuilder.append(categoryTree.title)
                stringBuilder.append(" \u3009 ")
            }
        }
        stringBuilder.append(category.title)
        category.categoryBreadCrumbDescription = stringBuilder.toString()
    }
}
