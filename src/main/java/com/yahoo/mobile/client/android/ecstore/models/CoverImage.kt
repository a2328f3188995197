/*
 * Holds a cover image's two URLs and a time window given as numeric strings of seconds, converted
 * to epoch milliseconds to decide whether the image shows now.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class CoverImage(
    @JvmField val backgroundImageUrl: String? = null,
    @JvmField val foregroundImageUrl: String? = null,
    private val publishTime: String? = null,
    private val startTime: String? = null,
    private val endTime: String? = null) {

    /*
    Times are given in seconds rather than milliseconds, needs to do conversions.
     */
    val startTimeMillis: Long
        get() {
            // Missing or non-numeric text counts as 0, so "90" gives 90000 but "abc" gives 0.
            val millis = startTime?.toLongOrNull() ?: 0
            return millis * 1000
        }

    val endTimeMillis: Long
        get() {
            val millis = endTime?.toLongOrNull() ?: 0
            return millis * 1000
        }

    val version: Int
        get() = publishTime?.toIntOrNull() ?: 0

    val isActive: Boolean
        get() {
            if (backgroundImageUrl.isNullOrEmpty() || foregroundImageUrl.isNullOrEmpty()) {
                return false
            }

            val now = System.currentTimeMillis()
            // Start is inclusive and end exclusive; a missing end becomes 0, so the image is never
            // active.
            return now >= startTimeMillis && now < endTimeMillis
        }

}
