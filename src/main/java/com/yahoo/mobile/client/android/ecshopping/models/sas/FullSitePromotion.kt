/*
 * Describes a site-wide banner and picks which image to show, if any, preferring the rectangular
 * one, and isValid is true only when such an image exists.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

private const val FULL_SITE_BANNER_NO_DISPLAY = "NO_DISPLAY"

data class FullSitePromotion(
        private val rectangularImage: String? = null,
        private val squareImage: String? = null,
        private val text: String? = null,
        private val modifiedTimestamp: String? = null,
        @field:JvmField val url: String? = null
) {
    /**
     * Joins timestamp and text, so "t1" and "Sale" give "t1_Sale", and a null part appears as
     * null.
     */
    val id: String
        get() = modifiedTimestamp + "_" + text

    /*
     * An empty text or a text of NO_DISPLAY means the banner has no image to show.
     */
    val imageUrl: String?
        get() {
            // The NO_DISPLAY check ignores case.
            if (text.isNullOrEmpty() || text.equals(FULL_SITE_BANNER_NO_DISPLAY, true)) {
                return null
            }
            if (!rectangularImage.isNullOrEmpty()) {
                return rectangularImage
            }
            return if (!squareImage.isNullOrEmpty()) {
                squareImage
            } else null
        }

    fun isValid(): Boolean {
        return !imageUrl.isNullOrEmpty()
    }
}
