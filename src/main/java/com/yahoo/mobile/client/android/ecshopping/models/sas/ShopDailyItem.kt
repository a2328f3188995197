/*
 * Holds an optional title and link, both null by default.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import kotlin.jvm.JvmField

data class ShopDailyItem(
    @JvmField
    val title: String? = null,
    @JvmField
    val link: String? = null
)
