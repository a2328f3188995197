/*
 * Converts a list of UtherProduct search results into MNCProduct models. convertProducts is the
 * public entry point: it walks the list in order and passes each item to convertProduct.
 * convertProduct fills an MNCProduct builder and hands each nested piece (seller, images, status,
 * shipping, videos, campaigns) to a private helper. Numeric fields arrive as strings and are
 * parsed leniently, so a missing or unparsable value becomes zero or null rather than throwing.
 * The constructor's predicted category ids and the two converters passed in are shared by every
 * product in one call.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCAd
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCExtra
import com.yahoo.mobile.client.android.monocle.model.MNCImage
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCMultiImage
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCShippingInfo
import com.yahoo.mobile.client.android.monocle.model.MNCShippingInfoFee
import com.yahoo.mobile.client.android.monocle.model.MNCVideo
import com.yahoo.mobile.client.android.monocle.model.uther.UtherCommonItem
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProduct
import com.yahoo.mobile.client.android.monocle.model.uther.UtherVideo

/**
 * predictedCategoryIds defaults to an empty list, and the same list is attached unchanged to every
 * product this instance converts.
 */
internal class UtherProductConverter(private val predictedCategoryIds: List<String> = emptyList()) {

    /**
     * Highlight is true only when mobileHighlight is exactly "1"; null or any other string gives
     * false.
     */
    private fun convertAds(product: UtherProduct) =
            MNCAd.Builder()
                    .setIsHighlight(product.mobileHighlight == "1")
                    .setIsTopAd(product.isMobileHighAd)
                    .setIsAd(product.isMobileAd)
                    .setIsDynamicAD(product.isDynamicAd)
                    .build()

    /**
     * A null campaign list stays null, while campaigns without an id are dropped, so an
     * all-id-less list becomes an empty list.
     */
    private fun convertCampaigns(product: UtherProduct): List<MNCCampaign>? {
        return product.redeemableCampaigns?.mapNotNull { campaignResult ->
            campaignResult.id?.let { id -> MNCCampaign.buildCampaign { setId(id) } }
        }
    }

    /**
     * Missing levels are skipped rather than kept as gaps, so if cat1 is null then cat2 moves to
     * index 1 and positions no longer match levels.
     */
    private fun convertCategoryIds(product: UtherProduct): List<String> {
        return listOfNotNull(product.cat0, product.cat1, product.cat2,
                product.cat3, product.cat4, product.cat5, product.cat6)
    }

    /**
     * The bid count, type and shipping fee fall back to 0 when absent or not numeric, for example
     * numBids "abc" gives 0.
     */
    private fun convertExtra(product: UtherProduct): MNCExtra {
        return MNCExtra.Builder()
                .setBidCount(product.numBids?.toIntOrNull() ?: 0)
                .setLocation(product.location)
                .setType(product.gdTypeNew?.toIntOrNull() ?: 0)
                .setSeller(convertSeller(product))
                .setShippingFee(product.shipPrice?.toFloatOrNull() ?: 0f)
                .build()
    }

    /**
     * Null input returns null, not an empty list, and entries whose item is null are removed.
     */
    private fun convertItems(items: List<UtherCommonItem>?): List<String>? {
        return items?.mapNotNull { item -> item.item }
    }

    /**
     * Each source image becomes one dimensions entry holding the large image first and the small
     * one second; an image lacking usable sizes for either is left out entirely.
     */
    private fun convertMultiImages(product: UtherProduct): MNCMultiImage {
        return MNCMultiImage.Builder()
                .setImages(product.multiImages.orEmpty().mapNotNull { image ->
                    val (largeWidth, largeHeight) = image.xyLarge?.split("x")?.map {
                        // Non-numeric parts become 0 so the positive check below rejects them,
                        // "800x600" gives [800, 600], and "800" gives a single element that fails
                        // the size check, which skips the image.
                        it.toIntOrNull() ?: 0
                    }?.takeIf { it.size >= 2 } ?: return@mapNotNull null

                    // A zero from a bad part such as "0x600" or "abcx600" lands here and drops the
                    // image.
                    if (largeWidth <= 0 || largeHeight <= 0) {
                        return@mapNotNull null
                    }

                    val (smallWidth, smallHeight) = image.xySmall?.split("x")?.map {
                        it.toIntOrNull() ?: 0
                    }?.takeIf { it.size >= 2 } ?: return@mapNotNull null

                    if (smallWidth <= 0 || smallHeight <= 0) {
                        return@mapNotNull null
                    }

                    // Only the sizes are validated, so a null urlLarge or urlSmall still passes
                    // through to the image.
                    MNCImageDimensions.Builder()
                            .addImageDimension(MNCImage.buildImage {
                                setUrl(image.urlLarge)
                                setWidth(largeWidth)
                                setHeight(largeHeight)
                            })
                            .addImageDimension((MNCImage.buildImage {
                                setUrl(image.urlSmall)
                                setWidth(smallWidth)
                                setHeight(smallHeight)
                            }))
                            .setIsAdultImage(product.isAdultProduct)
                            .build()
                })
                .build()
    }

    private fun convertProduct(product: UtherProduct, index: Int, offset: Int,
                               crossStorePromotionConverter: UtherCrossStorePromotionConverter,
                               eventConverter: UtherEventConverter): MNCProduct {
        // Built once and reused below for both the multi-image set and the flat image list, so the
        // two stay in sync.
        val multiImages = convertMultiImages(product)
        return MNCProduct.buildProduct {
            setId(product.productId)
            setTitle(product.title)
            setShortDesc(product.hotSaleTitle)
            setCategoryIds(convertCategoryIds(product))
            // Prices that are missing or unparsable become 0.0, which is indistinguishable from a
            // real zero price.
            setBuyPrice(product.buyPrice?.toDoubleOrNull() ?: 0.0)
            setListPrice(product.listPrice?.toDoubleOrNull() ?: 0.0)
            setCurrentPrice(product.price?.toDoubleOrNull() ?: 0.0)
            setDiscountPercent(product.discountPercent ?: 0)
            setOptions(convertItems(product.options))
            setDeliveryTypes(convertItems(product.deliverType))
            setShippingInfo(convertShippingInfo(product))
            setCityCodes(convertItems(product.cityCode))
            setZipCodes(convertItems(product.zipCode))
            setStatus(convertProductStatus(product))
            setIsVoucher(product.cat0 == "152984510") //voucher category id
            setMultiImages(multiImages)
            setImages(multiImages.images)
            setImageUrl(product.image)
            setImgUri(product.imgUri)
            setCampaigns(convertCampaigns(product))
            // Times that are missing or unparsable become 0.
            setStartTime(product.startTime?.toLongOrNull() ?: 0)
            setEndTime(product.endTime?.toLongOrNull() ?: 0)
            setDuplicateItem(product.isDuplicateItem)
            setDuplicateGroupId(product.groupId)
            setLikeCount(product.likeCount)
            setBidCount(product.numBids?.toIntOrNull() ?: 0)
            setBuyCount(product.buyCount?.toIntOrNull() ?: 0)
            setItemUrl(product.itemUrl)
            setAds(convertAds(product))
            setExtra(convertExtra(product))
            setProperty(product.property.toProperty())
            setMidasRating(product.midasRating?.toFloatOrNull() ?: 0f)
            setMidasRatingCount(product.midasRatingCount?.toIntOrNull() ?: 0)
            setIsVoucher(product.cat0 == "152984510")
            setFilterTags(product.filterTags?.mapNotNull { it.item })
            // The offset lets indices continue across pages, for example offset 20 and index 2
            // give 22.
            setIndexOfProducts(offset + index)
            setPromotions(product.convertPromotionList(crossStorePromotionConverter))
            setCrossStorePromotions(crossStorePromotionConverter
                    .convertCrossStorePromotions(product.crossPromoActIds))
            setTaxonomyCategories(convertTaxonomyCategories(product))
            setMetroExpressCity(product.metroExpressCity)
            setMetroExpressDistrict(product.metroExpressDistrict)
            setEvents(eventConverter.convertEvents(product.events))
            // The qualified this is needed because, inside the builder lambda, an unqualified name
            // would be looked up on the builder receiver first.
            setPredictedCategoryIds(this@UtherProductConverter.predictedCategoryIds)
            setCustomFields(product.customFields)
            setProductTags(convertItems(product.productTags))
            setVideos(convertVideos(product.video))
            setIsAdultProduct(product.isAdultProduct)
        }
    }

    private fun convertProductStatus(product: UtherProduct): MNCProductStatus {
        // A null property returns Online straight away through the elvis return, before any branch
        // is checked.
        return when (product.property ?: return MNCProductStatus.Online) {
            "3", "12" -> {
                // For property "3" or "12", only status "1" or "2" counts as Online, and null or
                // any other status means OnlineNoStock.
                if (product.status == "1" || product.status == "2") {
                    MNCProductStatus.Online
                } else {
                    MNCProductStatus.OnlineNoStock
                }
            }
            "4" -> {
                // Here the test is inverted: only stockStatus exactly "0" is out of stock, so a
                // null stockStatus counts as Online.
                if (product.stockStatus == "0") {
                    MNCProductStatus.OnlineNoStock
                } else {
                    MNCProductStatus.Online
                }
            }
            "5" -> {
                // Unlisted exposure codes, including null, fall back to Online.
                when (product.exposureStatus) {
                    "60" -> MNCProductStatus.OnlineNoSell
                    "70" -> MNCProductStatus.OnlineNoStock
                    "80" -> MNCProductStatus.Discontinued
                    else -> MNCProductStatus.Online
                }
            }
            else -> MNCProductStatus.Online
        }
    }

    /**
     * A null seller is returned when neither auid nor seller is set, or when the store name is
     * empty and auid is null, even if the seller field exists.
     */
    private fun convertSeller(product: UtherProduct): MNCSeller? {
        // The id falls back to the seller field, the name to the auid when the store name is empty
        return (product.auid ?: product.seller)?.let { uid ->
            (product.storeName?.takeIf{it.isNotEmpty()} ?: product.auid)?.let {
                MNCSeller.buildSeller {
                    setId(uid)
                    setName(it)

                    // Negative values are clamped, so "-1.5" becomes 0f, while unparsable values
                    // also give 0f.
                    setRatingAvg(product.newRatingAvg?.toFloatOrNull()?.coerceAtLeast(0f) ?: 0f)
                    setRatingCount(product.ratingPeople?.toIntOrNull()?.coerceAtLeast(0) ?: 0)
                    setUrl(product.sellerUrl)
                }
            }
        }
    }

    private fun convertShippingInfo(product: UtherProduct): MNCShippingInfo? {
        // A null shippingInfo gives null, and a null fee gives a shipping info whose fee is null.
        return product.shippingInfo?.run {
            MNCShippingInfo(name, fee?.run { MNCShippingInfoFee(amount, condition) }, feeType)
        }
    }

    /**
     * As with the category ids, null levels are dropped, so list positions may not match levels.
     */
    private fun convertTaxonomyCategories(product: UtherProduct): List<String> {
        return listOfNotNull(product.taxonomyCat0, product.taxonomyCat1, product.taxonomyCat2)
    }

    private fun convertVideo(video: UtherVideo): MNCVideo? {
        // Any missing field, or a width or height that is not an integer, makes the whole video
        // null through an early return.
        return MNCVideo(video.url ?: return null,
                video.width?.toIntOrNull() ?: return null,
                video.height?.toIntOrNull() ?: return null,
                video.thumbnail ?: return null,
                video.type ?: return null)
    }

    private fun convertVideos(video: UtherVideo?): List<MNCVideo>? {
        // The single source video becomes a one-element list, or null when it is absent or
        // invalid, never an empty list.
        return video?.let { convertVideo(it) }?.let { listOf(it) }
    }

    fun convertProducts(products: List<UtherProduct>,
                        offset: Int = 0,
                        crossStorePromotionConverter: UtherCrossStorePromotionConverter,
                        eventConverter: UtherEventConverter): List<MNCProduct> {
        // The output keeps the input order and size, with one product per input item and none
        // filtered out.
        return products.mapIndexed { index, product ->
            convertProduct(product, index, offset,
                    crossStorePromotionConverter, eventConverter)
        }
    }
}
