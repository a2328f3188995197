/*
 * Builds a grid content model from a raw JSON string by walking six fixed grid sections under
 * "content". Each section holds up to ten entries. Each entry's "fields" object with a non-empty
 * f_item_mid goes to ECCmsGriditem.parseCmsGriditem, and the results are collected into one list.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.text.TextUtils
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.models.annotation.ECDataModelParser
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONObject

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class ECCmsGridContent : ECDataModel() {
    var griditems: java.util.ArrayList<ECCmsGriditem>? = null

    companion object {
        @ECDataModelParser
        fun parseCmsGridContent(resultStr: String?): ECCmsGridContent? {

            val grids = arrayOf("s12_grids", "s13_grids", "s14_grids", "s15_grids", "s16_grids", "s17_grids")

            val model = ECCmsGridContent()
            val griditems = ArrayList<ECCmsGriditem>()

            val rawObject = parseResult(resultStr)
            // Returns null when the parsed result is null or has no keys.
            if (rawObject == null || rawObject.length() == 0) {
                return null
            }

            val contentObject: JSONObject? = rawObject.optJSONObject("content")
            if (contentObject == null) {
                return null
            }

            // Indices 0 to 5 cover the six names in grids.
            for (i in 0..5) {
                val grid = grids[i]
                try {
                    // getString throws when a section is absent, and the constructor throws on
                    // invalid JSON. The catch logs the error and moves on to the next section, but
                    // items already added from this section remain in the list.
                    val jsonObject = JSONObject(contentObject.getString(grid))
                    if (jsonObject.length() == 0) {
                        continue
                    }

                    for (index in 0..9) {
                        // Builds keys g_sign1 to g_sign10; for example, index 0 gives "g_sign1".
                        var gObject = jsonObject.optJSONObject("g_sign"+(index+1))
                        if (gObject == null) {
                            // missing entries are skipped
                            continue
                        }

                        var fObject = gObject.optJSONObject("fields")
                        if (fObject == null) {
                            continue
                        }

                        // getString throws when f_item_mid is missing, which abandons the rest of
                        // this section through the catch.
                        if (TextUtils.isEmpty(fObject.getString("f_item_mid"))) {
                            continue
                        }

                        val griditem = ECCmsGriditem.parseCmsGriditem(fObject.toString())
                        if (griditem != null) {
                            griditems.add(griditem)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(ECCmsGridContent::class.java.simpleName, "parseCmsGridContent exception error")
                }
            }
            // If no items were collected, griditems stays null, so callers get a non-null model
            // with a null list rather than an empty one.
            if (griditems.size > 0) {
                model.griditems = griditems
            }
            return model
        }
    }
}
