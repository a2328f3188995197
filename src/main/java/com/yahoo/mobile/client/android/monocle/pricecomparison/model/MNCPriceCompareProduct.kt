/*
 * Holds one price-compare product as a Parcelable value, with an optional fluent Builder and a
 * buildProduct helper that runs a Kotlin block against a fresh Builder. The raw title is stored
 * privately and is decoded from HTML each time title is read, so parceling and copying keep the
 * undecoded text.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCPriceCompareProduct(val id: String? = null,
                          private val _title: String? = null,
                          val encodedTitle: String? = null,
                          val price: String? = null,
                          val imageUrl: String? = null,
                          val itemUrl: String? = null,
                          val type: Type = Type.Unknown,
                          val providerId: String? = null,
                          val providerName: String? = null,
                          val similarProductCount: Int = -1,
                          val hashedTitle: String? = null,
                          val productGroupId: String? = null,
                          val providers: List<MNCProvider>? = null,
                          val indexOfProducts: Int = 0,
                          val isLowestPrice: Boolean = false): Parcelable {


    /**
     * Each constant carries a string value, which for Chart is "group" rather than its own name.
     */
    enum class Type(val value: String) {
        Campaign("campaign"),
        General("general"),
        Chart("group"),
        Unknown("unknown")
    }

    /**
     * Computed on every read from the stored raw _title via StringUtils.decodeHtmlText; nothing is
     * cached.
     */
    val title: String?
        get() = StringUtils.decodeHtmlText(_title)

    /**
     * Mutable builder; every setter returns this builder through apply, so calls can be chained
     * before build().
     */
    class Builder {
        // @set:JvmSynthetic hides the setters of id and title from Java, which must call setId and
        // setTitle instead; Kotlin code, such as a buildProduct block, can assign them directly.
        @set:JvmSynthetic var id: String? = null
        @set:JvmSynthetic var title: String? = null
        private var encodedTitle: String? = null
        private var price: String? = null
        private var imageUrl: String? = null
        private var itemUrl: String? = null
        private var type = Type.Unknown
        private var providerId: String? = null
        private var providerName: String? = null
        // Starts at 0, so a built product reports 0 unless it is set, whereas the primary
        // constructor's default is -1.
        private var similarProductCount = 0
        private var hashedTitle: String? = null
        private var productGroupId: String? = null
        private var providers: List<MNCProvider>? = null
        private var indexOfProducts = 0
        private var isLowestPrice = false

        fun setId(value: String?) = apply { id = value }

        fun setTitle(value: String?) = apply { title = value }

        fun setEncodedTitle(value: String?) = apply { encodedTitle = value }

        fun setPrice(value: String?) = apply { price = value }

        fun setImageUrl(value: String?) = apply { imageUrl = value }

        fun setItemUrl(value: String?) = apply { itemUrl = value }

        fun setType(value: Type) = apply { type = value }

        fun setProviderId(value: String?) = apply { providerId = value }

        fun setProviderName(value: String?) = apply { providerName = value }

        fun setSimilarProductCount(value: Int) = apply { similarProductCount = value }

        fun setHashedTitle(value: String?) = apply { hashedTitle = value }

        fun setProductGroupId(value: String?) = apply { productGroupId = value }

        fun setProviders(value: List<MNCProvider>?) = apply { providers = value }

        fun setIndexOfProducts(value: Int) = apply { indexOfProducts = value }

        fun setIsLowestPrice(value: Boolean) = apply { isLowestPrice = value }

        // The arguments are positional and most are String?, so they must keep the constructor's
        // parameter order; the raw title becomes _title.
        fun build(): MNCPriceCompareProduct {
            return MNCPriceCompareProduct(
                    id,
                    title,
                    encodedTitle,
                    price,
                    imageUrl,
                    itemUrl,
                    type,
                    providerId,
                    providerName,
                    similarProductCount,
                    hashedTitle,
                    productGroupId,
                    providers,
                    indexOfProducts,
                    isLowestPrice)
        }
    }

    companion object {
        /**
         * With Kotlin builder, we just need to do it like MNCPriceCompareProduct.buildProduct {
         *      setEncodedTitle...
         *      setTitle...
         * }
         *
         * The block will be applied on the created Builder and then the built product will be
         * returned.
         */
        fun buildProduct(init: Builder.() -> Unit) = Builder().apply(init).build()
    }
}
