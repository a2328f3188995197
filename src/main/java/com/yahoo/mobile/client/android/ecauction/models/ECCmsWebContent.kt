/*
 * Maps the object at module_setting.sections.m1.grids.g_sign1.fields of a parsed result into a web
 * content model with a title, link, content name and time.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.models.annotation.ECDataModelParser

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class ECCmsWebContent : ECDataModel() {
    var f_title: String? = null
    var f_link: String? = null
    var f_content_name: String? = null
    var f_time : String? = null

    companion object {
        /**
         * Keys outside this class's four fields are dropped by ignoreUnknown. A missing step in
         * the path, or any other exception, returns null.
         */
        @ECDataModelParser
        fun parseCmsWebContent(str: String?): ECCmsWebContent? =
            try { MAPPER.readValue(parseResult(str).getJSONObject("module_setting").getJSONObject("sections").getJSONObject("m1").getJSONObject("grids").getJSONObject("g_sign1").getJSONObject("fields").toString(), ECCmsWebContent::class.java) } catch (e: Exception) { null }
    }
}
