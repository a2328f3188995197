/*
 * Wraps an optional StoreTemplate under the storeTemplate key.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class StoreTemplateData(
    @JvmField
    val storeTemplate: StoreTemplate? = null
)
