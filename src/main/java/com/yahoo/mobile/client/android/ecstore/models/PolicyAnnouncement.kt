/*
 * Holds a policy banner's image, link and size as strings, and derives an aspect ratio that
 * decides whether the banner can be shown.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField
import kotlin.text.toFloatOrNull

data class PolicyAnnouncement(
        val imgUrl: String? = null,
        @JvmField
        val url: String? = null,
        private val width: String? = null,
        private val height: String? = null
) {
    val aspectRatio: Float
        get() {
            val w = width?.toFloatOrNull() ?: 0f
            val h = height?.toFloatOrNull() ?: 0f
            // Missing or unparseable sizes count as 0, so width "300" and height "100" give 3.0,
            // while a zero height gives 0.
            return if (h != 0f) w / h else 0f
        }


    fun isAvailable(): Boolean {
        return (imgUrl != null && imgUrl.isNotEmpty()
                && aspectRatio > 0f)
    }
}
