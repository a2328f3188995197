/*
 * Holds a campaign's data as a parcelable value and builds it through Builder or buildCampaign;
 * only a missing id makes building fail, and every other field falls back to null or an empty
 * list.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A campaign (coupon or discount event) that a search can be limited to or that a campaign DD
 * shows. Only id is required.
 */
@Parcelize
data class MNCCampaign(
    val id: String,
    val title: String? = null,
    val discountMessage: String? = null,
    val images: List<MNCImage> = emptyList(),
    val productImages: List<MNCImageDimensions> = emptyList()
) : Parcelable {

    /**
     * Each setter stores its value and returns the same builder, so calls chain; setId accepts
     * null and leaves the check to build.
     */
    class Builder {
        private var id: String? = null
        private var title: String? = null
        private var discountMessage: String? = null
        private var images: List<MNCImage> = emptyList()
        private var productImages: List<MNCImageDimensions> = emptyList()

        fun setId(id: String?) = apply { this.id = id }
        fun setTitle(title: String?) = apply { this.title = title }
        fun setDiscountMessage(message: String?) = apply { this.discountMessage = message }
        fun setImages(images: List<MNCImage>) = apply { this.images = images }
        fun setProductImages(images: List<MNCImageDimensions>) = apply { this.productImages = images }

        /**
         * A null id, whether never set or set to null, throws IllegalStateException; an empty
         * string passes.
         */
        fun build(): MNCCampaign = MNCCampaign(
            id = id ?: throw IllegalStateException("id is missing"),
            title = title,
            discountMessage = discountMessage,
            images = images,
            productImages = productImages
        )
    }

    companion object {
        /**
         * Lets Java call buildCampaign on the class itself.
         */
        @JvmStatic
        fun buildCampaign(init: Builder.() -> Unit): MNCCampaign = Builder().apply(init).build()
    }
}
