package com.yahoo.mobile.client.android.ecstore.models

/**
 * trophy images
 */
data class ECTrophyImages(
        val unlock: String? = null,
        val lock: String? = null
)
