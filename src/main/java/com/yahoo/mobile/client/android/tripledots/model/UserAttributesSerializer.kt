package com.yahoo.mobile.client.android.tripledots.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import java.lang.reflect.Type

/**
 * A user's channel attributes as the API stores them: one JSON object from each tag's name to its subject.
 * A tag that this version doesn't know is skipped.
 */
internal class UserAttributesSerializer : JsonSerializer<List<TDSUserAttributes>>, JsonDeserializer<List<TDSUserAttributes>> {

    override fun serialize(src: List<TDSUserAttributes>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            src.forEach { addProperty(it.tag.name, it.subject) }
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<TDSUserAttributes> =
        json.asJsonObject.entrySet().mapNotNull { (name, subject) ->
            TDSChannelTag.values().firstOrNull { it.name == name }?.let { TDSUserAttributes(it, subject.asString) }
        }
}
