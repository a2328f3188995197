/*
 * Gson adapter that deserializes a value only when its JSON is an array. It returns null for null,
 * JSON null, objects, primitives or a missing context.
 */
package com.yahoo.mobile.client.android.ecstore.gson.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class JsonArrayConverter<T> : JsonDeserializer<T>, JsonSerializer<T> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T? {
        if(json == null || json.isJsonNull || !json.isJsonArray || context == null) {
            return null
        }

        return context.deserialize(json, typeOfT)
    }

    override fun serialize(src: T, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(context == null) {
            return null
        }

        // Serialization makes no shape check and passes the value straight to the context.
        return context.serialize(src, typeOfSrc)
    }
}
