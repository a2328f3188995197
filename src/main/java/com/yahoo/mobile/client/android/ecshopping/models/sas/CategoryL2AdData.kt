package com.yahoo.mobile.client.android.ecshopping.models.sas

/**
 * The wrapped ads default to null when absent.
 */
data class CategoryL2AdData(
    @JvmField val categoryL2Ad: CategoryL2Ad? = null
)
