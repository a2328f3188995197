/*
 * Wraps an optional category list, exposed to Java as a plain field.
 */
package com.yahoo.mobile.client.android.ecstore.uimodels

import com.yahoo.mobile.client.android.ecstore.models.Category

import kotlin.jvm.JvmField

data class FoldCategories(
    @JvmField
    val categories: List<Category>? = null
)
