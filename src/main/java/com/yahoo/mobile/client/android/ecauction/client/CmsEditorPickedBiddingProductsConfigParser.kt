/*
 * Parses a CMS response body into a CmsEditorPickedBiddingProductsConfig. It reads
 * result.content.s1_grids as a string and passes it to ECDataModel.parseArgument.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsEditorPickedBiddingProductsConfig
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel

import io.reactivex.functions.Function

import org.json.JSONException
import org.json.JSONObject

/**
 * Parses the CMS editor-picked bidding products config from "s1_grids".
 */
internal object CmsEditorPickedBiddingProductsConfigParser :
    Function<String, CmsEditorPickedBiddingProductsConfig> {
    /**
     * Unlike the any-door parser, this reads no module_status. If result, content or s1_grids is
     * missing, JSONException is thrown.
     */
    @Throws(JSONException::class)
    override fun apply(bodyString: String): CmsEditorPickedBiddingProductsConfig {
        val contentJson = JSONObject(bodyString)

        return ECDataModel.parseArgument(
            contentJson.getJSONObject("result").getJSONObject("content").getString("s1_grids"),
            CmsEditorPickedBiddingProductsConfig::class.java
        )
    }
}
