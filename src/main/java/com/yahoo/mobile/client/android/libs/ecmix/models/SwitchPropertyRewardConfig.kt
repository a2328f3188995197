/*
 * Holds a reward campaign's on/off flag, time window and success texts and links, read from JSON
 * by Jackson and passed between components as a Parcelable. Unknown JSON fields are ignored, and
 * null links are left out when writing JSON. The two date strings are turned into instants on
 * demand, and isProcessing checks whether the current moment falls inside that window.
 */
package com.yahoo.mobile.client.android.libs.ecmix.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
@Parcelize
data class SwitchPropertyRewardConfig(
    @JsonProperty(value = "enable") val enable: Boolean,
    @JsonProperty(value = "startDateTime") val startDateTime: String,
    @JsonProperty(value = "endDateTime") val endDateTime: String,
    @JsonProperty(value = "successTitle") val successTitle: String,
    @JsonProperty(value = "successSubTitle") val successSubTitle: String,
    @JsonProperty(value = "okLink") val okLink: String?,
    @JsonProperty(value = "shareLink") val shareLink: String?
) : Parcelable {
    // Parsed on every access; null when the date string is not ISO offset date-time
    @IgnoredOnParcel
    val startInstant: Instant?
        get() = try {
            // A string without an offset, such as a bare local date-time, fails here and yields
            // null.
            Instant.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(startDateTime))
        } catch (e: Exception) {
            null
        }

    /**
     * Derived from endDateTime, so it is not written to the parcel and is recomputed after
     * unparceling.
     */
    @IgnoredOnParcel
    val endInstant: Instant?
        get() = try {
            Instant.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(endDateTime))
        } catch (e: Exception) {
            null
        }

    /**
     * Jackson treats this boolean is-method as a getter for a "processing" property, so this keeps
     * it out of written JSON.
     */
    @JsonIgnore
    fun isProcessing(): Boolean {
        // Returns false when either date fails to parse.
        return startInstant?.let { startTime ->
            endInstant?.let { endTime ->
                val now = Instant.now()
                // Both bounds are exclusive, so the exact start or end instant counts as not
                // processing.
                now.isAfter(startTime) && now.isBefore(endTime)
            }
        } ?: false
    }
}
