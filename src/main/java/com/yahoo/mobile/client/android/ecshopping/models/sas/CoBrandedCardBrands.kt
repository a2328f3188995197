/*
 * Groups two titles, a more-brands link and the brand list; every field is required.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import kotlin.jvm.JvmField

data class CoBrandedCardBrands(
    @JvmField val mainTitle: String,
    @JvmField val subTitle: String,
    @JvmField val moreBrandUrl: String,
    @JvmField val brands: List<CoBrandedCardBrand>
)
