/*
 * Adds a step after Gson reads certain objects. Gson asks the factory for each type: it returns
 * null for types that are not PostProcessable, so Gson looks further, and otherwise it wraps the
 * adapter Gson would use next.
 */
package com.yahoo.mobile.client.android.ecstore.gson.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Calls [PostProcessable.postProcess] on each [PostProcessable] that Gson reads; other types are
 * left to the next adapter.
 */
class PostProcessAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!PostProcessable::class.java.isAssignableFrom(type.rawType)) {
            return null
        }
        // getDelegateAdapter skips this factory, so the wrapper never finds itself again and
        // recurses.
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                // Writing passes through unchanged.
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): T? {
                val value = delegate.read(reader)
                (value as? PostProcessable)?.postProcess()
                return value
            }
        }
    }
}
