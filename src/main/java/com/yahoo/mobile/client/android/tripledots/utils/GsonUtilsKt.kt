/*
 * Reads typed fields from a Gson JsonObject, treating a missing key and an explicit JSON null
 * alike as the given default.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import com.google.gson.JsonObject

internal fun JsonObject.getDouble(key: String, defaultValue: Double? = null): Double?
    = get(key)?.let { if (it.isJsonNull) null else it }?.asDouble ?: defaultValue

internal fun JsonObject.getFloat(key: String, defaultValue: Float? = null): Float?
    = get(key)?.let { if (it.isJsonNull) null else it }?.asFloat ?: defaultValue

/**
 * Unlike the others the default is a non-null 0, so for {"a": null} getInt("a") returns 0. A
 * present value of another kind, such as an object, is not caught, and the Gson accessor throws.
 */
internal fun JsonObject.getInt(key: String, defaultValue: Int = 0): Int
    = get(key)?.let { if (it.isJsonNull) null else it }?.asInt ?: defaultValue

internal fun JsonObject.getJsonObject(key: String, defaultValue: JsonObject? = null): JsonObject?
    = get(key)?.let { if (it.isJsonNull) null else it }?.asJsonObject ?: defaultValue

internal fun JsonObject.getLong(key: String, defaultValue: Long? = null): Long?
    = get(key)?.let { if (it.isJsonNull) null else it }?.asLong ?: defaultValue

internal fun JsonObject.getString(key: String, defaultValue: String? = null): String?
    = get(key)?.let { if (it.isJsonNull) null else it }?.asString ?: defaultValue
