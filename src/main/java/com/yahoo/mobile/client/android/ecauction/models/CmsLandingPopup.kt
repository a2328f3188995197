/*
 * Describes a popup's button, image, login check and time window, with two flags derived from
 * those times at construction.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Unknown JSON fields are ignored, and null fields are left out when serialized.
 */
@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = CmsLandingPopupDeserializer::class)
data class CmsLandingPopup constructor(
        var buttonName: String,
        var buttonLink: String? = null,
        var img: String,
        var imgLink: String? = null,
        var isCheckLogin: Boolean = false,
        var endTime: String? = null,
        var startTime: String? = null
) : ECDataModel(), Parcelable {
    // Both flags are evaluated once, when the popup is created
    @IgnoredOnParcel
    val isValidForCache: Boolean = startTime?.isNotEmpty() ?: false

    /**
     * A null endTime counts as out of date. An endTime of "100" with a current time of 150 gives
     * true. Text that is not numeric makes toLong throw.
     */
    @IgnoredOnParcel
    val isOutOfDate: Boolean = endTime?.let { it.toLong() <= TimesUtils.getCurrentTime() } ?: true
}
