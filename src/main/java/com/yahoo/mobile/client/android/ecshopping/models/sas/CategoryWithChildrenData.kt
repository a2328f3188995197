/*
 * Wraps an optional CategoryWithChildren, which stays null when not supplied.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class CategoryWithChildrenData(
    @JvmField val categoryWithChildren: CategoryWithChildren? = null
)
