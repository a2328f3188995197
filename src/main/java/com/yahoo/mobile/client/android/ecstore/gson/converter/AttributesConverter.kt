/*
 * Reads and writes product attributes in the shape {"attribute": [...]}, where the array can hold
 * either plain strings or full attribute objects. Deserialize returns null unless it gets an
 * object holding a non-empty attribute array. Serialize returns null for a null or empty list.
 */
package com.yahoo.mobile.client.android.ecstore.gson.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import java.lang.reflect.Type

class AttributesConverter : JsonDeserializer<List<ECProduct.Attribute>?>, JsonSerializer<List<ECProduct.Attribute>?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<ECProduct.Attribute>? {
        if(json == null || json.isJsonNull || !json.isJsonObject) {
            return null
        }

        val attributeElement = json.asJsonObject.get("attribute")
        if(attributeElement == null || !attributeElement.isJsonArray || attributeElement.asJsonArray.size() < 1) {
            return null
        }

        // Check if attribute is a string array
        val arrayElement = attributeElement.asJsonArray
        val firstElement = arrayElement.get(0)
        // Only the first element decides the form of the array. For ["red","blue"], each string
        // fills both fields, which gives Attribute("red","red") and Attribute("blue","blue").
        if(firstElement.isJsonPrimitive) {
            val result = mutableListOf<ECProduct.Attribute>()
            arrayElement.forEach {
                result.add(ECProduct.Attribute(it.asString, it.asString))
            }
            return result
        }

        // attribute is an object array, then deserialize it directly
        return context?.deserialize<List<ECProduct.Attribute>>(arrayElement, typeOfT)
    }

    override fun serialize(src: List<ECProduct.Attribute>?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src.isNullOrEmpty()) {
            return null
        }

        return JsonObject().apply {
            val json = context?.serialize(src, typeOfSrc)
            // The list is serialized through the context with the same type and put back under the
            // attribute key, so the output has the same shape as the input.
            add("attribute", json)
        }
    }
}
