/*
 * Holds a nullable category list, exposed to Java as a field.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class InterestedCategoriesData(@JvmField
                                    val interestedCategories: List<Category>? = null)
