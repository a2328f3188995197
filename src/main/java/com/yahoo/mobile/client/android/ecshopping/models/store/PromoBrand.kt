package com.yahoo.mobile.client.android.ecshopping.models.store

import kotlin.jvm.JvmField

/**
 * One store of the brand promotion block (PromoBrands.stores).
 */
data class PromoBrand(
    @JvmField val storeId: String? = null,
    @JvmField val bannerImage: String? = null
)
