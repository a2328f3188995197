/*
 * Holds one marketing content entry's text, link, color, time window and image variants, and picks
 * the image URL closest to a target width.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens
import java.util.Date

data class MarketingContentItem(

    @JvmField
    val name: String?,

    @JvmField
    val tag: String?,

    @JvmField
    val description: String?,

    @JvmField
    val type: MarketingContentType?,

    @JvmField
    val url: String?,

    @JvmField
    val images: List<ImageDimens>?,

    @JvmField
    val colorCode: String?,

    @JvmField
    val startTs: Date?,

    @JvmField
    val endTs: Date?

) {

    /**
     * Get url of the image bitmap according to specific lowerBound image width.
     * Null if non-existed.
     */
    fun getLowerBoundImageUrl(lowerBoundImageWidth: Int): String? {
        var imageUrl: String? = null
        // With null images or an empty list, the result stays null.
        images?.also { imageList ->
            var lowerBoundImage: ImageDimens? = null
            // Widths 200, 500, 400 with target 300 pick 200, then 500 (growing toward 300), then
            // 400 (nearer above 300).
            imageList.forEach { image ->
                lowerBoundImage?.takeIf { it.url != null }?.apply {
                    if (image.width == lowerBoundImageWidth
                            || (width < lowerBoundImageWidth && image.width > width)
                            || (width > lowerBoundImageWidth
                                    && image.width < width
                                    && image.width > lowerBoundImageWidth)) {
                        lowerBoundImage = image
                    }
                } ?: run {
                    // Taken unconditionally while nothing is chosen yet or the chosen image has no
                    // url.
                    lowerBoundImage = image
                }
            }
            imageUrl = lowerBoundImage?.url
        }

        return imageUrl
    }

    /**
     * True only when both tag and description have non-blank text.
     */
    fun hasTag(): Boolean {
        return !tag.isNullOrBlank() && !description.isNullOrBlank()
    }
}
