/*
 * Maps the object at module_setting.sections.m1.grids.g_sign1.fields of a parsed result into a
 * registration model whose eleven values all stay raw strings.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.models.annotation.ECDataModelParser

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class ECCmsRegContent : ECDataModel() {
    var f_title1: String? = null
    var f_title2: String? = null
    var f_item1: String? = null
    var f_item2: String? = null
    var f_item3: String? = null
    var f_activity_desc: String? = null
    var f_img: String? = null
    var f_button_text: String? = null
    var f_button_link: String? = null
    var f_time: String? = null
    var f_rule: String? = null

    companion object {
        /**
         * Public so callers can compare it with f_rule; that comparison is not made in this class.
         */
        const val SHOW_RULE_STRING = "0"

        /**
         * Uses the same m1/g_sign1 path as parseCmsWebContent, only with a different target class.
         * Any exception while walking or mapping returns null.
         */
        @ECDataModelParser
        fun parseCmsRegContent(str: String?): ECCmsRegContent? =
            try { MAPPER.readValue(parseResult(str).getJSONObject("module_setting").getJSONObject("sections").getJSONObject("m1").getJSONObject("grids").getJSONObject("g_sign1").getJSONObject("fields").toString(), ECCmsRegContent::class.java) } catch (e: Exception) { null }
    }
}
