/*
 * Turns a CMS response body into a CmsAnyDoorConfig by parsing the string at
 * result.content.s1_grids with ECDataModel.parseArgument.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsAnyDoorConfig
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel

import io.reactivex.functions.Function

import org.json.JSONException
import org.json.JSONObject

/**
 * Parses the CMS any-door config; the enabled flag is taken from "module_status".
 */
internal object CmsAnyDoorConfigParser : Function<String, CmsAnyDoorConfig> {
    /**
     * If result, content, s1_grids or module_status is missing, JSONException is thrown out of
     * apply.
     */
    @Throws(JSONException::class)
    override fun apply(bodyString: String): CmsAnyDoorConfig {
        val contentJson = JSONObject(bodyString)
        // Read as a string and converted only after the grid parse; a non-numeric value makes
        // parseInt throw NumberFormatException.
        val moduleStatus = contentJson.getJSONObject("result").getString("module_status")

        return ECDataModel.parseArgument(
            contentJson.getJSONObject("result").getJSONObject("content").getString("s1_grids"),
            CmsAnyDoorConfig::class.java
        ).apply {
            setEnableAnyDoor(Integer.parseInt(moduleStatus))
        }
    }
}
