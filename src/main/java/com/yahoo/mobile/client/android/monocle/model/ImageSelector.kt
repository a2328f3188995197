/*
 * Picks a product's images from the first source that has any: its multi-image list, then only the
 * first entry of its image list, then imgUri and then imageUrl, each wrapped into a one-entry
 * list. getImageUrl asks getImages for at most one entry and reads the URL of that entry's first
 * dimension.
 */
package com.yahoo.mobile.client.android.monocle.model

object ImageSelector {
    /**
     * Index of the image used for the product's image URL
     */
    private const val PORTRAIT_IMAGE_INDEX = 0

    @JvmStatic
    fun getImageUrl(product: MNCProduct): String? {
        // A product with no images gives an empty list, and getOrNull turns it into a null URL
        // rather than an exception.
        return getImages(product, 1).image(PORTRAIT_IMAGE_INDEX).dimension(PORTRAIT_IMAGE_INDEX)?.url
    }

    @JvmStatic
    @JvmOverloads
    fun getImages(product: MNCProduct, limit: Int = Integer.MAX_VALUE): List<MNCImageDimensions> {
        // ifEmpty maps empty lists to null, so an empty multi-image list still falls through to
        // the next source.
        return (getMultiImagesOrNull(product)
            ?: getImagesOrNull(product)
            ?: product.imgUri?.wrapImage()?.wrapImageDimensions()?.wrapList()
            ?: product.imageUrl?.wrapImage()?.wrapImageDimensions()?.wrapList()
            ).orEmpty().take(limit)
    }

    private fun getImagesOrNull(product: MNCProduct): List<MNCImageDimensions>? =
        product._images.take(1).ifEmpty { null }

    private fun getMultiImagesOrNull(product: MNCProduct): List<MNCImageDimensions>? =
        product.multiImages?.images?.ifEmpty { null }

    private fun List<MNCImageDimensions>?.image(index: Int): MNCImageDimensions? =
        this?.getOrNull(index)

    private fun MNCImageDimensions?.dimension(index: Int): MNCImage? =
        this?.dimensions?.getOrNull(index)

    private fun String.wrapImage(): MNCImage? =
        MNCImage
            .Builder()
            .setUrl(this)
            .build()

    private fun MNCImage.wrapImageDimensions(): MNCImageDimensions? =
        MNCImageDimensions
            .Builder()
            .addImageDimension(this)
            .build()

    private fun MNCImageDimensions.wrapList() = listOf(this)
}
