/*
 * Holds a nullable crumb string together with an ok flag.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import kotlin.jvm.JvmField

data class StoreCrumb(
    @JvmField
    val crumb: String?,
    @JvmField
    val ok: Boolean
)
