/*
 * Holds a nullable list of categories, which defaults to null when absent.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class BrowsedSubCategories(@JvmField val browsedSubCategories: List<Category>? = null)
