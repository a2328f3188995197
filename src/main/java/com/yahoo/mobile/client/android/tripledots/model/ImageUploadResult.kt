package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult

/**
 * An uploaded image as an image message keeps it: its id, display image and renditions by rule;
 * TDSMessageContentImage.updateImage reads the "origin" and "resize05" renditions.
 */
data class ImageUploadResult(
    val id: String?,
    val src: TDSImage?,
    val image: List<TDSImage>?
) {
    companion object {
        fun fromMapiResult(result: MapiImageUploadResult) =
            ImageUploadResult(result.id, result.src, result.image)

        fun fromPixelFrameResult(result: PixelFrameImageUploadResult): ImageUploadResult {
            val origin = TDSImage(result.width, result.height, result.url, "origin")
            val thumbnail = result.resizedImages?.thumbnail?.let { TDSImage(it.width, it.height, it.url, "resize05") }
            val display = result.resizedImages?.displayImage?.let { TDSImage(it.width, it.height, it.url, null) }
            return ImageUploadResult(result.id, display ?: origin, listOfNotNull(origin, thumbnail))
        }
    }
}
