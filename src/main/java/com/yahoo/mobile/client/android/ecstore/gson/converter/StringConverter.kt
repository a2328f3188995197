package com.yahoo.mobile.client.android.ecstore.gson.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import java.lang.reflect.Type

/**
 * Reads JSON strings as HTML-rendered text, with line breaks kept. Other values come back as their
 * JSON text, e.g. 5 becomes "5". Writing does not undo the rendering.
 */
class StringConverter : JsonDeserializer<String>, JsonSerializer<String> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): String {
        if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
            // "\r\n" goes before "\n", so a CRLF leaves no stray "\r".
            val html = json.asString.replace("&amp;", "&").replace("\r\n", "<br />").replace("\n", "<br />")
            return StringUtils.fromHtml(html).toString()
        }
        return json.toString()
    }

    override fun serialize(src: String, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement = JsonPrimitive(src)
}
