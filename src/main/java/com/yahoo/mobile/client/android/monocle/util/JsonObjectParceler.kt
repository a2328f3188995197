/*
 * Parcels a nullable Gson JsonObject as an int presence flag, followed by its JSON text when the
 * object is present. create reads the fields in the same order that write produces them.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.os.Parcel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.parcelize.Parceler

object JsonObjectParceler : Parceler<JsonObject?> {
    private val jsonParser = JsonParser()

    override fun create(parcel: Parcel): JsonObject? {
        return parcel.let {
            // A zero flag means null was written and no string follows.
            val jsonObjectExist = it.readInt() != 0
            if (jsonObjectExist) {
                val jsonString = it.readString()
                jsonParser.parse(jsonString).asJsonObject
            } else {
                null
            }
        }
    }

    override fun JsonObject?.write(parcel: Parcel, flags: Int) {
        this?.let {
            parcel.writeInt(1)
            parcel.writeString(it.toString())
        } ?: parcel.writeInt(0)

    }
}
