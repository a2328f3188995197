/*
 * A wrapper whose single field holds an optional StoreTemplate.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

import kotlin.jvm.JvmField

data class StoreTemplateData(
    @JvmField val storeTemplate: StoreTemplate? = null
)
