/*
 * Parses Uther search JSON from a String or an InputStream into MNCSearchResult, in two formats.
 * parse uses the original model and converter, and parseV3 uses the uther3 ones. Each call
 * deserializes with a new Gson instance, wraps the result in the matching converter and calls
 * toSearchResult.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult
import com.yahoo.mobile.client.android.monocle.network.converter.UtherSearchResultConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherSearchResultConverterV3
import java.io.InputStream
import java.io.InputStreamReader

class MNCSearchResultParser {
    private fun String.toUtherSearchResult() = Gson().fromJson(this, UtherSearchResult::class.java)
    /**
     * The uther3 type is written in full because its simple name clashes with the imported
     * UtherSearchResult.
     */
    private fun String.toUtherV3SearchResult() = Gson().fromJson(this, com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult::class.java)

    fun parse(jsonString: String): MNCSearchResult = UtherSearchResultConverter(jsonString.toUtherSearchResult()).toSearchResult()
    fun parseV3(jsonString: String): MNCSearchResult = UtherSearchResultConverterV3(jsonString.toUtherV3SearchResult()).toSearchResult()

    /**
     * Streams are decoded as UTF-8 and left open for the caller to close. Parse errors are not
     * caught and reach the caller.
     */
    private fun InputStream.toUtherSearchResult(): UtherSearchResult = Gson().fromJson(JsonReader(InputStreamReader(this, "UTF-8")), UtherSearchResult::class.java)
    private fun InputStream.toUtherV3SearchResult(): com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult = Gson().fromJson(JsonReader(InputStreamReader(this, "UTF-8")), com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult::class.java)

    fun parse(inputStream: InputStream): MNCSearchResult = UtherSearchResultConverter(inputStream.toUtherSearchResult()).toSearchResult()
    fun parseV3(inputStream: InputStream): MNCSearchResult = UtherSearchResultConverterV3(inputStream.toUtherV3SearchResult()).toSearchResult()
}
