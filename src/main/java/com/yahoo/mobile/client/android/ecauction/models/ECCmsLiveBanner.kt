/*
 * Holds a live banner read from JSON. The flag and time fields are kept as raw strings, and typed
 * views are exposed for them. The auto-hide and replay flags count as on only when the string is
 * exactly "1". The end time is parsed to a Long each time it is read.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ECCmsLiveBanner : ECDataModel() {

    @JsonProperty("f_host")
    var hostECID: String? = null

    @JsonProperty("f_img")
    var img: String? = null

    @JsonProperty("f_title")
    var title: String? = null

    @JsonProperty("f_link")
    var link: String? = null

    @JsonProperty("f_time")
    private var time: String? = null // an empty value means no end time

    @JsonProperty("f_autoHide")
    private var isAutoHideBanner: String? = null

    @JsonProperty("f_show")
    private var isShowInReplay: String? = null

    fun getAutoHideBanner(): String? {
        return isAutoHideBanner
    }

    fun setAutoHideBanner(isAutoHide: String?) {
        isAutoHideBanner = isAutoHide
    }

    /**
     * Null or empty text yields null, and "1700000000" yields 1700000000L. Any non-numeric text
     * makes toLong throw NumberFormatException to the caller.
     */
    val endTime: Long?
        get() = time?.takeIf { it.isNotEmpty() }?.toLong()

    fun setEndTime(time: String?) {
        this.time = time
    }

    /**
     * Marked to be ignored so Jackson does not treat it as a property. "0", "true" and null all
     * give false.
     */
    @JsonIgnore
    fun isAutoHideBanner(): Boolean {
        return AUTO_HIDE_BANNER_STRING == getAutoHideBanner()
    }

    @JsonIgnore
    fun isShowInReplay(): Boolean {
        return SHOW_IN_REPLAY_STRING == isShowInReplay
    }

    companion object {
        private const val AUTO_HIDE_BANNER_STRING = "1"
        private const val SHOW_IN_REPLAY_STRING = "1"
    }
}
