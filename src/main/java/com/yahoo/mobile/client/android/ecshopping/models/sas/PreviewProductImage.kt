/*
 * Large and small image strings for a product preview, both optional.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class PreviewProductImage(
    @JvmField val large: String? = null,
    @JvmField val small: String? = null
)
