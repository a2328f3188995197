/*
 * Describes a parcelable video: its URL, pixel size, thumbnail and an optional type. The Builder
 * or buildVideo can fill the fields in any order. build() checks that the four required fields are
 * all set.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCVideo(val url: String,
                    val width: Int,
                    val height: Int,
                    val thumbnailUrl: String,
                    val type: String? = null) : Parcelable {
    @Suppress("unused")
    class Builder {
        /**
         * These start as null so that build() can tell a field that was never set from one that
         * was set.
         */
        private var url: String? = null
        private var width: Int? = null
        private var height: Int? = null
        private var thumbnailUrl: String? = null
        private var type: String? = null

        fun setUrl(url: String) = apply {
            this.url = url
        }

        fun setWidth(width: Int) = apply {
            this.width = width
        }

        fun setHeight(height: Int) = apply {
            this.height = height
        }

        fun setThumbnailUrl(thumbnailUrl: String) = apply {
            this.thumbnailUrl = thumbnailUrl
        }

        fun setType(type: String) = apply {
            this.type = type
        }

        /**
         * It checks url, width, height and thumbnailUrl in that order and throws
         * IllegalStateException for the first one missing. For example, with only setUrl and
         * setWidth called, it reports "height is missing". A missing type stays null.
         */
        fun build(): MNCVideo {
            return MNCVideo(url = url ?: throw IllegalStateException("url is missing"),
                    width = width ?: throw IllegalStateException("width is missing"),
                    height = height ?: throw IllegalStateException("height is missing"),
                    thumbnailUrl = thumbnailUrl ?: throw IllegalStateException("thumbnailUrl is missing"),
                    type = type)
        }
    }

    companion object {
        inline fun buildVideo(init: Builder.() -> Unit): MNCVideo {
            val b = Builder()
            b.init()
            return b.build()
        }
    }
}
