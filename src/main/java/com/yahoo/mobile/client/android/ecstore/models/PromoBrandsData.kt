/*
 * Wraps an optional PromoBrands value under the dsBrands field.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class PromoBrandsData(
    val dsBrands: PromoBrands? = null
)
