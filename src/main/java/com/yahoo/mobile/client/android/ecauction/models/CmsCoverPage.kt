/*
 * Holds a cover screen's time window and its back and front strings, built from JSON by
 * CmsCoverDeserializer and passed between Android components as a Parcelable. isValidForCache
 * records whether the needed fields were present, and isAvailable tests the current time against
 * the window.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * NON_NULL leaves null fields out when Jackson writes this object; reading goes through the custom
 * deserializer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = CmsCoverDeserializer::class)
@Keep
@Parcelize
data class CmsCoverPage(
    @JsonProperty("startTime")
    var startTime: Long? = null,
    @JsonProperty("endTime")
    var endTime: Long? = null,
    @JsonProperty("coverSreenBack")
    var coverScreenBack: String? = null,
    @JsonProperty("coverSreenFront")
    var coverScreenFront: String? = null
) : ECDataModel(), Parcelable
{
    // Evaluated once from the constructor values
    @IgnoredOnParcel
    val isValidForCache: Boolean = startTime != null
                && coverScreenBack != null
                && coverScreenFront != null

    // True only when both bounds are set and startTime <= now < endTime, with now from TimesUtils;
    // start 100, end 200 gives true at 100, false at 200.
    fun isAvailable() : Boolean {
        val currentTime = TimesUtils.getCurrentTime()
        var isAvailable = false
        startTime?.let { startTime ->
            if (currentTime >= startTime) {
                endTime?.let {
                    isAvailable = currentTime < it
                }
            }
        }
        return isAvailable
    }
}
