/*
 * Maps provider product records into the app's price-comparison product model. convertProducts
 * walks the list and gives each product an absolute position (offset plus list index) and a
 * lowest-price flag. convertProduct then fills a builder from the product's fields, using helper
 * conversions for id, type and providers. Provider entries missing an id, a name or a numeric
 * price are dropped rather than failing the whole product.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.converter

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCProvider
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProductType
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProvider

internal class FeebeeProductConverter {

    /**
     * The offset keeps positions continuous across pages: with offset 20, the third product in
     * this list gets index 22.
     */
    fun convertProducts(
            products: List<FeebeeProduct>,
            offset: Int = 0,
            minPrice: String? = null
    ): List<MNCPriceCompareProduct> = products.mapIndexed { index, product ->
        convertProduct(product, offset + index, minPrice)
    }

    private fun convertProduct(
            product: FeebeeProduct,
            index: Int,
            lowestPrice: String?
    ): MNCPriceCompareProduct {
        // The price strings are compared exactly, so "100" and "100.0" do not match, and no
        // product is flagged when lowestPrice is null.
        val isLowest = lowestPrice != null && (product.price == lowestPrice)
        return MNCPriceCompareProduct.buildProduct {
            setId(convertId(product))
            setTitle(product.title)
            setEncodedTitle(product.encodedTitle)
            setPrice(product.price)
            setItemUrl(product.url)
            setImageUrl(product.image)
            setType(convertType(product))
            setSimilarProductCount(product.similarProductCount)
            setProductGroupId(product.productGroupId)
            setProviders(convertProviders(product))
            setProviderId(product.providerId)
            setProviderName(product.providerName)
            setIndexOfProducts(index)
            setIsLowestPrice(isLowest)
            setHashedTitle(product.hashedTitle)
        }
    }

    /**
     * Returns null when the product has no provider list, but an empty list when every provider in
     * it is dropped.
     */
    private fun convertProviders(product: FeebeeProduct): List<MNCProvider>? =
            product.providers?.map { provider -> convertProvider(provider) }?.filterNotNull()

    private fun convertProvider(provider: FeebeeProvider): MNCProvider? {
        val id = provider.id ?: return null
        val name = provider.name ?: return null
        val price = provider.price ?: return null
        // A price of "12.5" parses to 12.5, while text that is not a number drops this provider.
        val priceValue = price.toDoubleOrNull() ?: return null
        return MNCProvider(id, name, priceValue)
    }

    /**
     * Every Group product gets the same fixed id; other products use productId, or an empty id
     * when it is absent.
     */
    private fun convertId(product: FeebeeProduct): String = when (product.type) {
        FeebeeProductType.Group -> "chart_dd"
        else -> product.productId.orEmpty()
    }

    /**
     * Group maps to Chart, and any type not listed here becomes Unknown.
     */
    private fun convertType(product: FeebeeProduct): MNCPriceCompareProduct.Type = when (product.type) {
        FeebeeProductType.General -> MNCPriceCompareProduct.Type.General
        FeebeeProductType.Campaign -> MNCPriceCompareProduct.Type.Campaign
        FeebeeProductType.Group -> MNCPriceCompareProduct.Type.Chart
        else -> MNCPriceCompareProduct.Type.Unknown
    }
}
