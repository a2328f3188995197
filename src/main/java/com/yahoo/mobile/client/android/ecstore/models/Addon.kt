package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class Addon(
        @JvmField val productId: String? = null,
        @JvmField val productName: String? = null,
        @JvmField val price: String? = null,
        @JvmField val images: Images? = null
)
