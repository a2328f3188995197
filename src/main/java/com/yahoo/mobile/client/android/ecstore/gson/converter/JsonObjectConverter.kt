/*
 * Gson adapter that deserializes a value only when its JSON is an object. It returns null for
 * null, JSON null, arrays, primitives or a missing context, and it serializes through the context
 * whenever a context exists.
 */
package com.yahoo.mobile.client.android.ecstore.gson.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class JsonObjectConverter<T> : JsonDeserializer<T>, JsonSerializer<T> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): T? {
        return if (json == null || json.isJsonNull || !json.isJsonObject || context == null) {
            null
        } else {
            context.deserialize(json, typeOfT)
        }
    }

    override fun serialize(
        src: T,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // Without a context, the adapter writes null instead of failing.
        return if (context == null) {
            null
        } else {
            context.serialize(src, typeOfSrc)
        }
    }
}
