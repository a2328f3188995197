/*
 * Turns a response string into a watch list holding a total and listing IDs, read by parse from a
 * nested watchlist object.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.yahoo.mobile.client.share.logging.Log
import java.io.IOException
import kotlin.jvm.JvmField
import org.json.JSONObject

@Keep
class ECWatchIdList : ECDataModel() {
    @JvmField
    var total: Int = 0
    @JvmField
    var listingId: ArrayList<String> = ArrayList()

    companion object {
        private const val TAG = "ECWatchIdList"

        // Returns null when parseResult yields nothing, the watchlist key is missing, or mapping
        // throws an IOException.
        fun parse(result: String?): ECWatchIdList? {
            val results = parseResult(result)
            if (results != null) {
                val json = results.optJSONObject("watchlist")

                if (json == null) {
                    Log.e(TAG, "Couldn't find 'watchlist' JSONObject.")
                    return null
                }

                try {
                    // Re-serializes the nested object so MAPPER can bind its fields.
                    return MAPPER.readValue(json.toString(), ECWatchIdList::class.java)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            return null
        }
    }
}
