package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

/**
 * products is null, not empty, when the data has no list.
 */
data class Addons(
        @JvmField val products: List<Addon>? = null
)
