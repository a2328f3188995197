/*
 * Describes one ad as read from JSON with Gson and passed between Android components as a
 * Parcelable. The JSON keys "trackings" and "type" map to adTracking and type, and the other
 * fields use their own names. Eleven read-only properties forward to adTracking, so callers read
 * each tracking URL list straight from the ad.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * and JSON keys that are absent can keep these values.
 */
@Parcelize
data class AdV1 (
    val clickThroughUrl: String = "",
    val duration: Float = -1.0f,
    val logging: Map<String, String> = mapOf(),
    val fallbackLogging: List<Map<String, String>> = listOf(),
    val mediaFiles: List<MediaFile> = listOf(),
    val verification: Verification = Verification(),
    @SerializedName("trackings") val adTracking: AdTrackingV1 = AdTrackingV1(),
    @SerializedName("type") val type: AdType = AdType.UNDEFINED ) : Parcelable {

        /**
         * These getters have no backing field, so Parcelize does not write them; after
         * unparcelling they read from the restored adTracking.
         */
        val clickTrackingUrls: List<String>
            get() = adTracking.clickTrackingUrls

        val completedTrackingUrls: List<String>
            get() = adTracking.completedTrackingUrls

        val errorTrackingUrls: List<String>
            get() = adTracking.errorTrackingUrls

        val firstQuartileTrackingUrls: List<String>
            get() = adTracking.firstQuartileTrackingUrls

        val impressionTrackingUrls: List<String>
            get() = adTracking.impressionTrackingUrls

        val muteTrackingUrls: List<String>
            get() = adTracking.muteTrackingUrls

        val opportunityTrackingUrls: List<String>
            get() = adTracking.opportunityTrackingUrls

        val secondQuartileTrackingUrls: List<String>
            get() = adTracking.secondQuartileTrackingUrls

        val startTrackingUrls: List<String>
            get() = adTracking.startTrackingUrls

        val thirdQuartileTrackingUrls: List<String>
            get() = adTracking.thirdQuartileTrackingUrls

        val unmuteTrackingUrls: List<String>
            get() = adTracking.unmuteTrackingUrls

}
