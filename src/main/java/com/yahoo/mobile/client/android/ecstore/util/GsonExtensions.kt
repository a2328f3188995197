/*
 * Kotlin shorthands that go through the shared Gson in GsonUtils.
 */
package com.yahoo.mobile.client.android.ecstore.util

import com.google.gson.Gson

val gson: Gson
    get() = getGson()

fun Any.toJson(): String = toJson(this)

fun <T> Class<T>.fromJson(json: String?): T? = fromJson(this, json)
