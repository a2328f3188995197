package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The tracking URLs of an ad, one list for each point of its playback.
 */
@Parcelize
data class AdTrackingV1(
    val clickTrackingUrls: List<String> = listOf(),
    val completedTrackingUrls: List<String> = listOf(),
    val errorTrackingUrls: List<String> = listOf(),
    val firstQuartileTrackingUrls: List<String> = listOf(),
    val impressionTrackingUrls: List<String> = listOf(),
    val muteTrackingUrls: List<String> = listOf(),
    val opportunityTrackingUrls: List<String> = listOf(),
    val secondQuartileTrackingUrls: List<String> = listOf(),
    val startTrackingUrls: List<String> = listOf(),
    val thirdQuartileTrackingUrls: List<String> = listOf(),
    val unmuteTrackingUrls: List<String> = listOf()
) : Parcelable
