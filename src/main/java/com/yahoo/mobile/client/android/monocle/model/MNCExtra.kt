/*
 * Parcelable bundle of listing extras (seller, location, type, bid count, shipping fee) whose
 * fields default to null or zero. Its Builder's setters return the same instance so calls chain,
 * and buildExtra applies a lambda to a new Builder before building.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCExtra(
    val seller: MNCSeller? = null,
    val location: String? = null,
    val type: Int = 0,
    val bidCount: Int = 0,
    val shippingFee: Float = 0f) : Parcelable {

    class Builder {
        private var location: String? = null
        private var type: Int = 0
        private var bidCount: Int = 0
        private var shippingFree: Float = 0f
        private var seller: MNCSeller? = null

        /**
         * Arguments are positional, so they must keep the constructor order; shippingFree feeds
         * the shippingFee parameter.
         */
        fun build() = MNCExtra(seller, location, type, bidCount, shippingFree)

        fun setBidCount(value: Int): Builder {
            bidCount = value
            return this
        }

        fun setLocation(value: String?): Builder {
            location = value
            return this
        }

        fun setType(value: Int): Builder {
            type = value
            return this
        }

        fun setSeller(value: MNCSeller?): Builder {
            seller = value
            return this
        }

        fun setShippingFee(value: Float): Builder {
            shippingFree = value
            return this
        }
    }

    companion object {
        /**
         * Fields the lambda never sets keep their defaults, so an empty block yields
         * MNCExtra(null, null, 0, 0, 0f).
         */
        inline fun buildExtra(init: Builder.() -> Unit) = Builder().apply(init).build()
    }
}
