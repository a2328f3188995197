/*
 * Describes a theme by its which string and a begin–until time window, and checks that window
 * against TimesUtils.getCurrentTime().
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
data class ECTheme(@JsonProperty("which") val which: String,
                   @JsonProperty("begin") val begin: Long,
                   @JsonProperty("until") val until: Long): ECDataModel() {

    /**
     * Inclusive, so a begin equal to the current time already counts: begin 500 at time 500 gives
     * true.
     */
    fun isDateToBegin(): Boolean {
        return (this.begin <= TimesUtils.getCurrentTime())
    }

    /**
     * Also inclusive, so at time 900 an until of 900 is already out of date; with isDateToBegin
     * this tests begin <= now < until.
     */
    fun isOutOfDate(): Boolean {
        return (this.until <= TimesUtils.getCurrentTime())
    }

}
