/*
 * Groups several sizes of one image with an adult-content flag. The Builder collects MNCImage
 * entries, either already built or built inline from an MNCImage.Builder lambda, and build wraps
 * them into the Parcelable.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCImageDimensions(
    val dimensions: List<MNCImage> = emptyList(),
    val isAdultImage: Boolean = false
) : Parcelable {

    /**
     * Returns the entry with the largest width, the first one on ties, or null when dimensions is
     * empty; it is recomputed on each access.
     */
    val maxWidthImage: MNCImage?
        get() = dimensions.maxByOrNull { it.width }

    class Builder {

        private val imageDimensions = mutableListOf<MNCImage>()
        private var isAdultImage: Boolean = false

        fun addImageDimension(image: MNCImage): Builder {
            imageDimensions.add(image)
            return this
        }

        fun imageDimension(init: MNCImage.Builder.() -> Unit) =
            addImageDimension(MNCImage.Builder().apply(init).build())

        /**
         * Replaces the collected entries, discarding any earlier addImageDimension calls.
         */
        fun setImageDimensions(value: List<MNCImage>): Builder {
            imageDimensions.clear()
            imageDimensions.addAll(value)
            return this
        }

        fun setIsAdultImage(value: Boolean): Builder {
            isAdultImage = value
            return this
        }

        fun build() = MNCImageDimensions(
            dimensions = imageDimensions,
            isAdultImage = isAdultImage
        )
    }

    companion object {
        inline fun buildImageDimensions(init: Builder.() -> Unit) = Builder().apply(init).build()
    }
}
