/*
 * A cover image with background and foreground URLs and a publish time that counts as valid only
 * when all three are non-empty.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import kotlin.jvm.JvmField

data class CoverImage(
        @JvmField val backgroundImageUrl: String? = null,
        @JvmField val foregroundImageUrl: String? = null,
        private val publishTime: String? = null
) {

    /**
     * Multiplies the numeric publishTime by 1000, so "1700" gives 1700000; a null or non-numeric
     * value gives 0.
     */
    val startTimeMillis: Long
        get() = (publishTime?.toLongOrNull() ?: 0L) * 1000

    fun isValid(): Boolean {
        return !backgroundImageUrl.isNullOrEmpty()
                && !foregroundImageUrl.isNullOrEmpty()
                && !publishTime.isNullOrEmpty()
    }

    companion object {
        @JvmField
        val NOT_FOUND = CoverImage()
    }
}
