/*
 * Models a promotional icon that a custom Jackson deserializer builds and that travels as a
 * Parcelable. Both derived flags are fixed when the object is constructed and are not parcelled,
 * so they are recomputed on unparcelling.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = CmsPromoteIconDeserializer::class)
data class CmsPromoteIcon(
    var img: String? = null,
    var imgLink: String? = null,
    var isLoginCheckRequired: Boolean = false,
    var endTime: Long? = null,
    var startTime: String? = null
) : ECDataModel(), Parcelable {
    /**
     * Only a non-empty startTime matters here. Reassigning the var later does not update this
     * flag.
     */
    @IgnoredOnParcel
    val isValidForCache: Boolean = !this.startTime.isNullOrEmpty()

    // Without an end time the icon counts as out of date
    @IgnoredOnParcel
    val isOutOfDate: Boolean = endTime?.let {
        // The comparison is inclusive, so the icon is already out of date at exactly endTime.
        TimesUtils.getCurrentTime() >= it
    } ?: true
}
