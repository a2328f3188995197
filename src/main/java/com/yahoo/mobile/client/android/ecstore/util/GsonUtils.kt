/*
 * Keeps one Gson for the process, built with the store's boolean converter and post-process
 * factory, and sends every read and write in this file through it.
 */
package com.yahoo.mobile.client.android.ecstore.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.ecstore.gson.converter.BooleanConverter
import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessAdapterFactory

/**
 * The store's Gson: lenient booleans, and models that finish themselves after reading.
 */
private val storeGson: Gson = GsonBuilder()
    .registerTypeAdapter(Boolean::class.java, BooleanConverter())
    .registerTypeAdapter(Boolean::class.javaObjectType, BooleanConverter())
    .registerTypeAdapterFactory(PostProcessAdapterFactory())
    .create()

fun getGson(): Gson = storeGson

/**
 * A null value gives the JSON text "null".
 */
fun toJson(value: Any?): String = storeGson.toJson(value)

/**
 * Null for null, empty or malformed JSON.
 */
fun <T> fromJson(clazz: Class<T>, json: String?): T? {
    if (json.isNullOrEmpty()) {
        return null
    }
    return try {
        storeGson.fromJson(json, clazz)
    } catch (e: JsonSyntaxException) {
        // Only syntax errors give null here; other exceptions from the converters reach the
        // caller.
        null
    }
}
