/*
 * Maps the object at module_setting.sections.s11.grids.g_sign11.fields of a parsed result into a
 * promotion model whose values stay raw strings.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.models.annotation.ECDataModelParser

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class ECCmsPromotionMainContent : ECDataModel() {
    var f_title1: String? = null
    var f_title2: String? = null
    var f_img: String? = null
    var f_time: String? = null

    companion object {
        /**
         * Walks the fixed key path one object at a time, then hands the last object back to MAPPER
         * as text. Any exception on the way, whether from a missing key or bad input, returns null
         * instead of propagating.
         */
        @ECDataModelParser
        fun parseCmsPromotionMainContent(str: String?): ECCmsPromotionMainContent? =
            try { MAPPER.readValue(parseResult(str).getJSONObject("module_setting").getJSONObject("sections").getJSONObject("s11").getJSONObject("grids").getJSONObject("g_sign11").getJSONObject("fields").toString(), ECCmsPromotionMainContent::class.java) } catch (e: Exception) { null }
    }
}
