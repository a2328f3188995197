package com.yahoo.mobile.client.android.ecstore.gson.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Lenient booleans: true/false as given, numbers and numeric strings are true above 0, other
 * strings go through String.toBoolean; anything else is false. E.g. 1 and "2" are true, 0 and
 * "yes" are false.
 */
class BooleanConverter : JsonDeserializer<Boolean>, JsonSerializer<Boolean> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Boolean {
        if (!json.isJsonPrimitive) {
            return false
        }
        val primitive = json.asJsonPrimitive
        return when {
            primitive.isBoolean -> primitive.asBoolean
            primitive.isNumber -> primitive.asInt > 0
            else -> primitive.asString.let { value -> value.toIntOrNull()?.let { it > 0 } ?: value.toBoolean() }
        }
    }

    override fun serialize(src: Boolean, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement = JsonPrimitive(src)
}
