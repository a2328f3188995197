/*
 * Turns Prism JSON into MNCPrismResult or MNCSearchResult models. Gson first deserializes the JSON
 * into the raw Prism types, and PrismResultConverter then converts them.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2
import com.yahoo.mobile.client.android.monocle.network.converter.PrismResultConverter
import java.io.InputStream
import java.io.InputStreamReader

class MNCPrismResultParser {
    private val gson = Gson()
    private val converter = PrismResultConverter()

    /**
     * Any parse or conversion failure propagates to the caller.
     */
    fun parseV1(jsonString: String): MNCPrismResult =
            converter.toPrismResult(gson.fromJson(jsonString, PrismResult::class.java))

    fun parseV2(jsonString: String): MNCPrismResult =
            try {
                converter.toPrismResult(gson.fromJson(jsonString, PrismResultV2::class.java))
            } catch (t: Throwable) {
                // Any failure, including malformed JSON, yields an empty MNCPrismResult instead of
                // an exception.
                MNCPrismResult()
            }

    fun parseV2AsSearchResult(inputStream: InputStream): MNCSearchResult {
        // The stream is decoded as UTF-8 and is not closed here, so the caller still owns it.
        val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
        return converter.toSearchResult(gson.fromJson(jsonReader, PrismResultV2::class.java))
    }
}
