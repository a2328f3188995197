/*
 * Wraps Carts for Gson, which reads the carts field through JsonObjectConverter instead of its
 * default mapping.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.ecstore.gson.converter.JsonObjectConverter

@Suppress("unused")
data class CartsData(
        @JsonAdapter(JsonObjectConverter::class) val carts: Carts? = null
)
