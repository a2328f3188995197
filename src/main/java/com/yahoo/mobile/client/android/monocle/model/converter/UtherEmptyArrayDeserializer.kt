/*
 * Gson deserializer that turns a JSON array into UtherCommonItem entries, one per element, each
 * built from that element's "item" string. Input that is not an array gives an empty list rather
 * than an error.
 */
package com.yahoo.mobile.client.android.monocle.model.converter

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yahoo.mobile.client.android.monocle.model.uther.UtherCommonItem
import java.lang.reflect.Type

class UtherEmptyArrayDeserializer : JsonDeserializer<List<UtherCommonItem>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<UtherCommonItem> {
        val arrayList = arrayListOf<UtherCommonItem>()
        if (json !is JsonArray) {
            return arrayList
        }
        json.asJsonArray.forEach {
            // Each element must be a JSON object whose "item" value can be read as a string.
            it.asJsonObject["item"].asString.let {
                arrayList.add(UtherCommonItem(it))
            }
        }
        return arrayList
    }

}
