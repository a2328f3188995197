/*
 * Wraps a parcelable list of image dimensions and offers a fluent builder to assemble it. The
 * builder collects images one at a time or replaces the whole list, and build wraps what has been
 * collected.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCMultiImage(
        val images: List<MNCImageDimensions> = emptyList()
) : Parcelable {

    companion object {
        /**
         * Runs the init block against a fresh Builder and then builds, so callers never handle the
         * builder directly.
         */
        inline fun buildMultiImage(init: Builder.() -> Unit): MNCMultiImage = Builder().also(init).build()
    }

    class Builder {
        private val images = ArrayList<MNCImageDimensions>()

        /**
         * Configures one nested image through its own builder and appends it; insertion order is
         * kept and duplicates are not removed.
         */
        fun image(init: MNCImageDimensions.Builder.() -> Unit): Builder {
            images.add(MNCImageDimensions.Builder().also(init).build())
            return this
        }

        fun addImage(image: MNCImageDimensions): Builder {
            images.add(image)
            return this
        }

        /**
         * Replaces rather than appends, discarding earlier image or addImage calls; the elements
         * are copied in, so later changes to the argument list are not seen.
         */
        fun setImages(images: List<MNCImageDimensions>): Builder {
            this.images.clear()
            this.images.addAll(images)
            return this
        }

        fun build(): MNCMultiImage = MNCMultiImage(
                images = images
        )
    }
}
