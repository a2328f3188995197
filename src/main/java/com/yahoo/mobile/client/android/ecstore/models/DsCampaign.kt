/*
 * Holds a campaign's start and end time strings, image source and URL, and decides whether a given
 * moment falls between the parsed start and end times.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperInstant

import org.threeten.bp.Instant

/**
 * Represents a 'campaign' object.
 */
data class DsCampaign(
        val startTime: String? = null,
        val endTime: String? = null,
        val imgSrc: String? = null,
        val url: String? = null
) {
    fun isActive(nowTimeStamp: Long): Boolean {
        // Without both time strings there is no window to test, so the campaign counts as
        // inactive.
        if (startTime.isNullOrEmpty()) {
            return false
        }

        if (endTime.isNullOrEmpty()) {
            return false
        }

        val nowSuperInstant = ECSuperInstant(Instant.ofEpochMilli(nowTimeStamp))

        val startSuperInstant = ECSuperInstant.parseDateTimeString(startTime)
        val endSuperInstant = ECSuperInstant.parseDateTimeString(endTime)

        return nowSuperInstant.isAfter(startSuperInstant) &&
                nowSuperInstant.isBefore(endSuperInstant)
    }
}
