/*
 * Holds one brand's image, promotional text and link, each a required string.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import kotlin.jvm.JvmField

data class CoBrandedCardBrand(
    @JvmField val brandImg: String,
    @JvmField val brandPromoText: String,
    @JvmField val brandUrl: String
)
