/*
 * Holds one promotion cover: a time window, two image URLs and a link.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class PromoCover(
    val startTs: Long = 0L,
    val endTs: Long = 0L,
    val largeImageUrl: String? = null,
    val smallImageUrl: String? = null,
    val url: String? = null
) {
    /**
     * Needs every URL non-empty and 0 < startTs < endTs; equal timestamps fail.
     */
    val isValid: Boolean
        get() = !largeImageUrl.isNullOrEmpty() &&
                !smallImageUrl.isNullOrEmpty() &&
                !url.isNullOrEmpty() &&
                startTs > 0 && endTs > startTs
}
