/*
 * Holds one challenge level read from JSON, with its images field parsed through the
 * JsonObjectConverter adapter; helper methods read the lock and unlock image URLs and join the
 * name and badge name into one label.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.ecstore.gson.converter.JsonObjectConverter

/**
 * challenge level
 */
data class ECTrophyChallengeLevel(
        val challengeId: Int = 0,
        val challengeLevelId: Int = 0,
        val level: Int = 0,
        val name: String? = null,
        @JsonAdapter(JsonObjectConverter::class)
        val images: ECTrophyImages? = null,
        val holdTime: Long = 0,
        val rules: List<ECTrophyChallengeRule>? = null,
        val experience: Long = 0,
        var status: String? = null,
        val description: String? = null,
        val badgeName: String? = null,
        val completionRate: Float = 0f
) {
    /**
     * Returns null when images is null or has no lock URL.
     */
    fun getLockImageUrl(): String? {
        return images?.lock
    }

    /**
     * Same as the lock case: null when images is absent.
     */
    fun getUnlockImageUrl(): String? {
        return images?.unlock
    }

    /**
     * Missing parts become empty strings, so name "Gold", badgeName null and newLine true give
     * "Gold\n".
     */
    fun getBadgeFullName(newLine: Boolean): String {
        return String.format("%s%s%s", name ?: "", if (newLine) "\n" else "", badgeName ?: "")
    }
}
