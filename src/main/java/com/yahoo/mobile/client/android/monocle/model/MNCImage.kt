/*
 * Parcelable image reference holding a url, an id and a width and height. Its Builder works either
 * through chained Java-style setters or through buildImage, where url, width and height can be
 * assigned as properties.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCImage(
    val url: String? = null,
    val id: Int = 0,
    val width: Int = 0,
    val height: Int = 0) : Parcelable {

    class Builder {
        @set:JvmSynthetic var url: String? = null
        private var id: Int = 0
        @set:JvmSynthetic var width: Int = 0
        @set:JvmSynthetic var height: Int = 0

        fun build() = MNCImage(url, id, width, height)

        fun setHeight(value: Int): Builder {
            height = value
            return this
        }

        fun setId(value: Int): Builder {
            id = value
            return this
        }

        fun setUrl(value: String?): Builder {
            url = value
            return this
        }

        fun setWidth(value: Int): Builder {
            width = value
            return this
        }
    }

    companion object {
        inline fun buildImage(init: Builder.() -> Unit) = Builder().apply(init).build()
    }
}
