/*
 * Holds a parcelable price-comparison result and a builder for assembling one step by step. The
 * builder keeps each value in a mutable field, and each setter returns the builder so calls can be
 * chained. build() turns any unset or null product lists into empty lists. buildResult creates a
 * fresh builder, runs a configuration block on it and builds the result.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so every list element
 * type must be parcelable as well.
 */
@Parcelize
data class PriceCompareResult(
    /** title of the product.  */
    val title: String? = null,
    /** image of the product.  */
    val image: String? = null,
    /** product link.  */
    val url: String? = null,
    /** min price of the product. can be null.  */
    val minPrice: String? = null,
    /** max price of the product. can be null.  */
    val maxPrice: String? = null,
    /** number of products found.  */
    val productCount: Int = 0,
    /** list of hot products */
    val hotProducts: List<MNCProduct> = emptyList(),
    /** list of products found  */
    val products: List<MNCPriceCompareProduct> = emptyList(),
    /** list of providers */
    val providers: List<MNCProvider> = emptyList(),
    /** total number of products  */
    val totalProductCount: Int = 0
) : Parcelable {

    class Builder {

        private var title: String? = null
        private var image: String? = null
        private var url: String? = null
        private var minPrice: String? = null
        private var maxPrice: String? = null
        private var productCount: Int = 0
        private var totalProductCount: Int = 0

        /**
         * This stays null until it is set, and build() replaces null with an empty list.
         */
        private var hotProducts: List<MNCProduct>? = null

        private var products: List<MNCPriceCompareProduct>? = null

        /**
         * This is a mutable list that setProviders refills in place, and build() hands this same
         * list instance to the result.
         */
        private val providers = mutableListOf<MNCProvider>()

        fun build(): PriceCompareResult = PriceCompareResult(
            title,
            image,
            url,
            minPrice,
            maxPrice,
            productCount,
            hotProducts ?: emptyList(),
            products ?: emptyList(),
            providers,
            totalProductCount
        )

        /**
         * Passing null clears any earlier value, so build() yields an empty list.
         */
        fun setHotProducts(hotProducts: List<MNCProduct>?) = apply {
            this.hotProducts = hotProducts
        }

        fun setImage(image: String?) = apply {
            this.image = image
        }

        fun setMaxPrice(maxPrice: String?) = apply {
            this.maxPrice = maxPrice
        }

        fun setMinPrice(minPrice: String?) = apply {
            this.minPrice = minPrice
        }

        fun setProductCount(productCount: Int) = apply {
            this.productCount = productCount
        }

        fun setProducts(products: List<MNCPriceCompareProduct>?) = apply {
            this.products = products
        }

        /**
         * The list is cleared before copying, so a null argument leaves no providers rather than
         * keeping earlier ones.
         */
        fun setProviders(providers: List<MNCProvider>?) = apply {
            this.providers.clear()
            this.providers.addAll(providers ?: emptyList())
        }

        fun setTitle(title: String?) = apply {
            this.title = title
        }

        fun setTotalProductCount(count: Int) = apply {
            totalProductCount = count
        }

        fun setUrl(url: String?) = apply {
            this.url = url
        }
    }

    companion object {
        /**
         * For example, buildResult { setTitle("x"); setProductCount(3) } gives title "x" and
         * productCount 3, with null strings, zero counts and empty lists elsewhere.
         */
        fun buildResult(init: Builder.() -> Unit): PriceCompareResult =
            Builder().apply(init).build()
    }
}
