/*
 * Wraps one optional category tab, which defaults to null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import kotlin.jvm.JvmField

data class DsCategoryTabs(
        @JvmField val dsCategoryTab: DsCategoryTab? = null
)
