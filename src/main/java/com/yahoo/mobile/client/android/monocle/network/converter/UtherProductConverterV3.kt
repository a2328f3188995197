/*
 * Converts a list of version-3 response products into MNCProduct objects. convertProducts walks
 * the list with each item's position and hands each item to convertProduct. convertProduct fills a
 * product builder using helpers for categories, images, stock status and taxonomies, and passes
 * event conversion to the given UtherEventConverterV3. No state is kept between calls, so one
 * instance can be reused.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCMultiImage
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherProduct

class UtherProductConverterV3 {
    private fun convertCategoryIds(product: UtherProduct): List<String> {
        return product.categories?.mapNotNull { it.id } ?: listOf()
    }

    /**
     * Each product image yields one MNCImageDimensions holding its small variant, then its large
     * one. A variant without a URL or an integer width and height is left out, so an entry can end
     * up empty.
     */
    private fun convertMultiImages(product: UtherProduct): MNCMultiImage {
        val imageDimensions = product.productImages?.map {
            MNCImageDimensions.buildImageDimensions {
                it.small?.convertImage()?.let {
                    addImageDimension(it)
                }
                it.large?.convertImage()?.let {
                    addImageDimension(it)
                }
            }
        } ?: listOf()

        return MNCMultiImage.buildMultiImage {
            setImages(imageDimensions)
        }
    }

    private fun convertProductStatus(product: UtherProduct): MNCProductStatus {
        // A missing or unrecognized stock status is treated the same as NO_LONGER_BE_SOLD.
        return when (product.stockStatus) {
            "NORMAL" -> MNCProductStatus.Online
            "PRIORITY_DISPLAY" -> MNCProductStatus.OnlineNoSell
            "OUT_OF_STOCK" -> MNCProductStatus.OnlineNoStock
            "NO_LONGER_BE_SOLD" -> MNCProductStatus.Discontinued
            else -> MNCProductStatus.Discontinued
        }
    }

    private fun convertTaxonomyCategories(product: UtherProduct): List<String> {
        return product.taxonomies?.mapNotNull { it.id } ?: listOf()
    }

    private fun convertProduct(product: UtherProduct, index: Int, offset: Int, eventConverter: UtherEventConverterV3): MNCProduct {
        // Built once so that the multi-image and the flat image list set below come from the same
        // conversion.
        val multiImage = convertMultiImages(product)

        return MNCProduct.buildProduct {
            setId(product.productId)
            setTitle(product.title)
            setCategoryIds(convertCategoryIds(product))
            setCurrentPrice(product.currentPrice?.toDoubleOrNull() ?: 0.0)
            setListPrice(product.marketPrice?.toDoubleOrNull() ?: 0.0)
            setOptions(product.flags)
            setDeliveryTypes(product.deliveryTypes)
            setStatus(
               convertProductStatus(product)
            )
            setMultiImages(multiImage)
            setImages(multiImage.images)
            setItemUrl(product.productURL)
            setProperty(product.propertyCode.toProperty())
            // Gives the product's position across pages: with offset 20, the third item (index 2)
            // gets 22.
            setIndexOfProducts(offset + index)
            setTaxonomyCategories(convertTaxonomyCategories(product))
            setEvents(eventConverter.getEvents(product.productEvents))
            setIsAdultProduct(product.isAdultProduct)
        }
    }

    fun convertProducts(products: List<UtherProduct>, offset: Int = 0, eventConverter: UtherEventConverterV3): List<MNCProduct> {
        return products.mapIndexed { index, utherProduct ->
            convertProduct(utherProduct, index, offset, eventConverter)
        }
    }
}
