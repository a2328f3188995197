/*
 * Holds a parcelable result made of an integer image status, an optional ccode, a hit count and a
 * product list. The builder starts from the same defaults as the constructor (0, null, 0, empty),
 * so any field left unset matches a default-constructed result.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCPrismResult(
        val imageStatus: Int = 0,
        val ccode: String? = null,
        val hitCount: Int = 0,
        val products: List<MNCProduct> = emptyList()
) : Parcelable {

    companion object {
        inline fun buildPrismResult(init: Builder.() -> Unit): MNCPrismResult {
            return Builder().apply(init).build()
        }
    }

    class Builder {

        private var imageStatus: Int = 0
        private var ccode: String? = null
        private var hitCount: Int = 0
        private val products = ArrayList<MNCProduct>()

        fun setImageStatus(status: Int): Builder {
            imageStatus = status
            return this
        }

        fun setCcode(ccode: String?): Builder {
            this.ccode = ccode
            return this
        }

        /**
         * Stored as given and never compared with the product count, so it can differ from
         * products.size.
         */
        fun setHitCount(hitCount: Int): Builder {
            this.hitCount = hitCount
            return this
        }

        /**
         * Clears first, so repeated calls keep only the last list, and an empty argument leaves no
         * products.
         */
        fun setProducts(products: List<MNCProduct>): Builder {
            this.products.clear()
            this.products.addAll(products)
            return this
        }

        /**
         * Arguments are positional and must stay in the constructor's order: status, ccode,
         * hitCount, products.
         */
        fun build(): MNCPrismResult {
            return MNCPrismResult(imageStatus, ccode, hitCount, products)
        }
    }
}
