/*
 * Models one product listing as a Parcelable data class and derives display values and flags from
 * its fields. Raw title and description text is kept private and HTML-decoded on each read. Flags
 * come from matching fixed strings in the options and deliveryTypes lists, and image accessors
 * hand the whole product to ImageSelector. The nested Builder collects values in its own mutable
 * state, and build() copies most lists so the product does not share them with the builder.
 * Top-level extensions choose promotions and map property and status onto enum checks.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.util.JsonObjectParceler
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import java.util.Locale

/**
 * Parcelize generates the Parcelable code from the constructor properties. The TypeParceler sends
 * the nullable Gson JsonObject in customFields through JsonObjectParceler, since JsonObject is not
 * Parcelable itself.
 */
@Parcelize
@TypeParceler<JsonObject?, JsonObjectParceler>()
/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the var
 * ones. Changing isSelected, targetType or ccode after a product is stored in a hash-based set or
 * map changes its hash.
 */
data class MNCProduct(
    val id: String,
    private val _title: String? = null,
    val itemUrl: String? = null,
    private val _shortDesc: String? = null,
    val listPrice: Double = 0.0,
    val currentPrice: Double = 0.0,
    internal val _images: List<MNCImageDimensions> = emptyList(),
    internal val imgUri: String? = null,
    val property: MNCProperty? = null,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val extra: MNCExtra? = null,
    val multiImages: MNCMultiImage? = null,
    private val _description: String? = null,
    val filterTags: List<String> = emptyList(),
    var primaryProductId: String? = null,
    var ccode: String? = null,
    val options: List<String> = emptyList(), // "has_video","has_gift","gift_with_purchase","is_store","has_metro_express","isbid","is_express","ishidesoldquantity","istodayfinal"
    val discountPercent: Int = 0,
    val salesVolume: Int = 0,
    val promotions: List<MNCPromotion> = emptyList(),
    val deliveryTypes: List<String> = emptyList(), // enum: 1 home delivery , 2 store pickup
    val shippingInfo: MNCShippingInfo? = null,
    val videos: List<MNCVideo>? = null,
    val ad: MNCAd? = null,
    val campaigns: List<MNCCampaign> = emptyList(),
    val cityCodes: List<String> = emptyList(),
    val zipCodes: List<String> = emptyList(),
    val status: String? = null,
    val isVoucher: Boolean = false,
    val midasRating: Float = 0f,
    val midasRatingCount: Int = 0,
    val crossStorePromotions: List<MNCPromotion> = emptyList(),
    val likeCount: Int = 0,
    val hashtags: List<String> = emptyList(),
    val categoryIds: List<String> = emptyList(),
    val buyPrice: Double = 0.0,
    val isDuplicateItem: Boolean = false,
    val duplicateGroupId: String? = null,
    val bidCount: Int = 0,
    val buyCount: Int = 0,
    val metroExpressCity: String? = null,
    val metroExpressDistrict: String? = null,
    val events: List<MNCEvent> = emptyList(),
    val imageUrl: String? = null,
    var imageSearchRequestId: String? = null,
    var imageSearchRoi: String? = null,
    val isBackfill: Boolean = false,
    val indexOfProducts: Int = 0,
    val intentNativeAds: MNCIntentNativeAds? = null,
    val smartCollection: MNCSmartCollection? = null,
    val keywordSuggestion: MNCKeywordSuggestion? = null,
    val attributeSuggestion: MNCAttributeSuggestion? = null,
    val taxonomyCategories: List<String> = emptyList(),
    var isSelected: Boolean = false,
    val predictedCategoryIds: List<String> = emptyList(),
    val customFields: JsonObject? = null,
    val productTags: List<String> = emptyList(),
    var targetType: String? = null,
    val isAdultProduct: Boolean = false
) : Parcelable {

    // Each read calls StringUtils.decodeHtmlText on the stored raw _title, so nothing is cached.
    // Equality and copy still see the undecoded text.
    val title: String?
        get() = StringUtils.decodeHtmlText(_title)

    val shortDesc: String?
        get() = StringUtils.decodeHtmlText(_shortDesc)

    val description: String?
        get() = StringUtils.decodeHtmlText(_description)

    // The check is case-sensitive and only looks at the first character: "c123" gives true, while
    // "C123" and an empty id give false.
    val isComboPack: Boolean
        get() = id.startsWith("c")

    // Start - Helper functions to retrieve the product images
    fun getImages(limit: Int): List<MNCImageDimensions> {
        // ImageSelector picks the images from this product's fields, capped by limit. The raw
        // _images list is not read directly here.
        return ImageSelector.getImages(this, limit)
    }

    // The list is recomputed by ImageSelector on every read, so callers that loop over it should
    // keep a local copy.
    val images: List<MNCImageDimensions>
        get() = ImageSelector.getImages(this)

    // The URL comes from ImageSelector rather than from the imageUrl or imgUri fields directly.
    val defaultImageUrl: String?
        get() = ImageSelector.getImageUrl(this)
    // End - Helper functions to retrieve the product images

    // Lowest promotion price, or -1 when there is none
    val promotionPrice: Float
        get() = promotions
            .minByOrNull { it.price ?: Float.MAX_VALUE }
            ?.price
            ?: -1f

    // This flag and the ones below match exact, case-sensitive entries in options. A missing or
    // differently-cased entry reads as false, and duplicate entries make no difference.
    val isHideSoldQuantity: Boolean
        get() = options.contains("ishidesoldquantity")

    val isTodayFinal: Boolean
        get() = options.contains("istodayfinal")

    fun hasVideo(): Boolean = options.contains("has_video")

    fun hasGiftWithPurchase(): Boolean = options.contains("gift_with_purchase")

    fun hasGift(): Boolean = options.contains("has_gift")

    val isMetroExpress: Boolean
        get() = options.contains("has_metro_express")

    val isAdvertisedStore: Boolean
        get() = options.contains("is_store")

    val isBid: Boolean
        get() = options.contains("isbid")

    // Fast needs both a Shopping or Sas property and the "is_express" option. For example, a Store
    // product with "is_express" still gives false. Home and Store only look for the codes "1" and
    // "2" in deliveryTypes.
    fun hasDeliveryType(deliveryType: MNCDeliveryType): Boolean {
        return when (deliveryType) {
            MNCDeliveryType.Fast -> (isShopping() || isSas()) && options.contains("is_express")
            MNCDeliveryType.Home -> deliveryTypes.contains("1")
            MNCDeliveryType.Store -> deliveryTypes.contains("2")
            else -> false
        }
    }

    // Gives false when events is empty, and true as soon as one event reports itself as a coupon.
    fun hasCouponCode(): Boolean {
        return events.any { it.isCoupon }
    }

    // Setters return the builder so calls chain, and each call overwrites the previous value. List
    // setters clear and refill the builder's own lists, and build() copies them with toList, so
    // later builder calls do not change a product already built. images and events are passed to
    // the product as the list references held at build time.
    class Builder {

        /**
         * The setter is hidden from Java by JvmSynthetic, so Kotlin code can assign id directly
         * inside buildProduct while Java callers use setId.
         */
        @set:JvmSynthetic var id: String? = null
        private var title: String? = null
        private var itemUrl: String? = null
        private var shortDesc: String? = null
        private var listPrice = 0.0
        private var currentPrice = 0.0
        /**
         * Like id, images can be assigned directly from Kotlin, and it holds whatever list
         * reference is given.
         */
        @set:JvmSynthetic var images: List<MNCImageDimensions> = emptyList()
        private var imgUri: String? = null
        @set:JvmSynthetic var property: MNCProperty? = null
        private var startTime: Long = 0
        private var endTime: Long = 0
        private var extra: MNCExtra? = null
        private var multiImages: MNCMultiImage? = null
        @set:JvmSynthetic var description: String? = null
        private val filterTags: MutableList<String> = mutableListOf()
        private var primaryProductId: String? = null
        private var ccode: String? = null
        private val options: MutableList<String> = mutableListOf()
        private var discountPercent: Int = 0
        private var salesVolume: Int = 0
        private val promotions: MutableList<MNCPromotion> = mutableListOf()
        private val deliveryTypes: MutableList<String> = mutableListOf()
        private var shippingInfo: MNCShippingInfo? = null
        private val videos: MutableList<MNCVideo> = mutableListOf()
        private var ad: MNCAd? = null
        private val campaigns: MutableList<MNCCampaign> = mutableListOf()
        private val cityCodes: MutableList<String> = mutableListOf()
        private val zipCodes: MutableList<String> = mutableListOf()
        private var status: String? = null
        private var isVoucher: Boolean = false
        private var midasRating: Float = 0f
        private var midasRatingCount: Int = 0
        private val crossStorePromotions: MutableList<MNCPromotion> = mutableListOf()
        private var likeCount: Int = 0
        private val hashtags: MutableList<String> = mutableListOf()
        private val categoryIds: MutableList<String> = mutableListOf()
        private var buyPrice: Double = 0.0
        private var isDuplicateItem: Boolean = false
        private var duplicateGroupId: String? = null
        private var bidCount: Int = 0
        private var buyCount: Int = 0
        private var metroExpressCity: String? = null
        private var metroExpressDistrict: String? = null
        /**
         * Assigned as a whole list and passed to build() without copying, unlike the
         * cleared-and-refilled lists.
         */
        @set:JvmSynthetic var events: List<MNCEvent> = emptyList()
        private var imageUrl: String? = null
        private var imageSearchRequestId: String? = null
        private var imageSearchRoi: String? = null
        private var isBackfill: Boolean = false
        private var indexOfProducts: Int = 0
        private var intentNativeAds: MNCIntentNativeAds? = null
        private var smartCollection: MNCSmartCollection? = null
        private var keywordSuggestion: MNCKeywordSuggestion? = null
        private var attributeSuggestion: MNCAttributeSuggestion? = null
        private val taxonomyCategories: MutableList<String> = mutableListOf()
        private val predictedCategoryIds: MutableList<String> = mutableListOf()
        private var customFields: JsonObject? = null
        private var isSelected: Boolean = false
        private val productTags: MutableList<String> = mutableListOf()
        private var isAdultProduct: Boolean = false

        /**
         * Passing null here leaves the builder unable to build, because build() requires an id.
         */
        fun setId(id: String?) = also { this.id = id }
        fun setTitle(title: String?) = also { this.title = title }
        fun setItemUrl(itemUrl: String?) = also { this.itemUrl = itemUrl }
        fun setShortDesc(shortDesc: String?) = also { this.shortDesc = shortDesc }
        fun setListPrice(price: Double) = also { this.listPrice = price }
        fun setCurrentPrice(price: Double) = also { this.currentPrice = price }
        /**
         * A null argument becomes an empty list. A non-null list is kept as the same reference,
         * because orEmpty returns its receiver.
         */
        fun setImages(images: List<MNCImageDimensions>?) = also {
            this.images = images.orEmpty()
        }

        /**
         * Using += on a read-only List property creates a new list each time. The list earlier
         * given to setImages is therefore never changed.
         */
        fun addImage(image: MNCImageDimensions) = also { this.images += image }
        fun setImgUri(imageUri: String?) = also { this.imgUri = imageUri }
        fun setProperty(property: MNCProperty?) = also { this.property = property }
        fun setStartTime(startTime: Long) = also { this.startTime = startTime }
        fun setEndTime(endTime: Long) = also { this.endTime = endTime }
        fun setExtra(extra: MNCExtra?) = also { this.extra = extra }
        fun setMultiImages(multiImages: MNCMultiImage?) = also { this.multiImages = multiImages }
        fun setDescription(description: String?) = also { this.description = description }
        /**
         * Clearing before adding makes this a replace, not an append. A null argument leaves the
         * tags empty.
         */
        fun setFilterTags(filterTags: List<String>?) = also {
            this.filterTags.clear()
            this.filterTags += filterTags.orEmpty()
        }

        fun setCcode(ccode: String?) = also { this.ccode = ccode }
        fun setOptions(options: List<String>?) = also {
            this.options.clear()
            this.options += options.orEmpty()
        }

        fun setDiscountPercent(discountPercent: Int) = also { this.discountPercent = discountPercent }
        fun setSalesVolume(salesVolume: Int) = also { this.salesVolume = salesVolume }
        fun setPromotions(promotions: List<MNCPromotion>?) = also {
            this.promotions.clear()
            this.promotions += promotions.orEmpty()
        }

        /**
         * The codes stored here are the ones hasDeliveryType checks: "1" means home and "2" means
         * store.
         */
        fun setDeliveryTypes(deliveryTypes: List<String>?) = also {
            this.deliveryTypes.clear()
            this.deliveryTypes += deliveryTypes.orEmpty()
        }

        fun setShippingInfo(shippingInfo: MNCShippingInfo?) = also { this.shippingInfo = shippingInfo }
        /**
         * The builder always holds a list, so a built product gets an empty videos list rather
         * than null, even though the property allows null.
         */
        fun setVideos(videos: List<MNCVideo>?) = also {
            this.videos.clear()
            this.videos += videos.orEmpty()
        }

        /**
         * Both setAds and setAd write the same ad field, so whichever is called last wins.
         */
        fun setAds(ads: MNCAd?) = also { this.ad = ads }
        fun setAd(ad: MNCAd?) = also { this.ad = ad }
        fun setCampaigns(campaigns: List<MNCCampaign>?) = also {
            this.campaigns.clear()
            this.campaigns += campaigns.orEmpty()
        }

        fun setCityCodes(cityCodes: List<String>?) = also {
            this.cityCodes.clear()
            this.cityCodes += cityCodes.orEmpty()
        }

        fun setZipCodes(zipCodes: List<String>?) = also {
            this.zipCodes.clear()
            this.zipCodes += zipCodes.orEmpty()
        }

        /**
         * Stores the enum's string value, and null clears the status. productStatus turns the
         * string back into the enum.
         */
        fun setStatus(status: MNCProductStatus?) = also { this.status = status?.value }
        /**
         * A raw string is stored as given. It still resolves in productStatus when its upper-case
         * form equals an enum value.
         */
        fun setStatus(status: String?) = also { this.status = status }
        fun setIsVoucher(isVoucher: Boolean) = also { this.isVoucher = isVoucher }
        fun setMidasRating(avgRating: Float) = also { this.midasRating = avgRating }
        fun setMidasRatingCount(ratingCount: Int) = also { this.midasRatingCount = ratingCount }
        fun setCrossStorePromotions(crossStorePromotions: List<MNCPromotion>?) = also {
            this.crossStorePromotions.clear()
            this.crossStorePromotions += crossStorePromotions.orEmpty()
        }

        fun setLikeCount(likeCount: Int) = also { this.likeCount = likeCount }
        fun setHashtags(hashtags: List<String>?) = also {
            this.hashtags.clear()
            this.hashtags += hashtags.orEmpty()
        }

        fun setCategoryIds(categoryIds: List<String>?) = also {
            this.categoryIds.clear()
            this.categoryIds += categoryIds.orEmpty()
        }

        fun setBuyPrice(buyPrice: Double) = also { this.buyPrice = buyPrice }
        fun setDuplicateItem(duplicateItem: Boolean) = also { this.isDuplicateItem = duplicateItem }
        fun setDuplicateGroupId(duplicateGroupId: String?) = also { this.duplicateGroupId = duplicateGroupId }
        fun setBidCount(bidCount: Int) = also { this.bidCount = bidCount }
        fun setBuyCount(buyCount: Int) = also { this.buyCount = buyCount }
        fun setMetroExpressCity(city: String?) = also { this.metroExpressCity = city }
        fun setMetroExpressDistrict(district: String?) = also { this.metroExpressDistrict = district }
        /**
         * A null list becomes empty. A non-null list is kept by reference, so hasCouponCode later
         * reads that same list.
         */
        fun setEvents(events: List<MNCEvent>?) = also {
            this.events = events.orEmpty()
        }

        fun setImageUrl(imageUrl: String?) = also { this.imageUrl = imageUrl }
        fun setIsBackfill(isBackfill: Boolean) = also { this.isBackfill = isBackfill }
        fun setIndexOfProducts(index: Int) = also { this.indexOfProducts = index }
        fun setIntentNativeAds(ads: MNCIntentNativeAds?) = also { this.intentNativeAds = ads }
        fun setSmartCollection(smartCollection: MNCSmartCollection?) = also { this.smartCollection = smartCollection }
        fun setKeywordSuggestion(keywordSuggestion: MNCKeywordSuggestion?) = also { this.keywordSuggestion = keywordSuggestion }
        fun setAttributeSuggestion(attributeSuggestion: MNCAttributeSuggestion?) = also { this.attributeSuggestion = attributeSuggestion }

        fun setTaxonomyCategories(taxonomyCategories: List<String>?) = also {
            this.taxonomyCategories.clear()
            this.taxonomyCategories += taxonomyCategories.orEmpty()
        }

        fun setIsSelected(isSelected: Boolean) = also { this.isSelected = isSelected }
        /**
         * Unlike the other list setters, this one takes a non-null list, so there is no
         * null-to-empty handling.
         */
        fun setPredictedCategoryIds(ids: List<String>) = also {
            this.predictedCategoryIds.clear()
            this.predictedCategoryIds.addAll(ids)
        }

        fun setCustomFields(fields: JsonObject?) = also { this.customFields = fields }
        fun setProductTags(tags: List<String>?) = also {
            this.productTags.clear()
            this.productTags += tags.orEmpty()
        }

        fun setIsAdultProduct(isAdult: Boolean) = also { this.isAdultProduct = isAdult }
        /**
         * checkNotNull throws IllegalStateException with "id is missing" when id was never set.
         * Arguments are positional, so their order must follow the constructor exactly. targetType
         * is always passed as null.
         */
        fun build() = MNCProduct(
            checkNotNull(id, { "id is missing" }),
            title,
            itemUrl,
            shortDesc,
            listPrice,
            currentPrice,
            images,
            imgUri,
            property,
            startTime,
            endTime,
            extra,
            multiImages,
            description,
            filterTags.toList(),
            primaryProductId,
            ccode,
            options.toList(),
            discountPercent,
            salesVolume,
            promotions.toList(),
            deliveryTypes.toList(),
            shippingInfo,
            videos.toList(),
            ad,
            campaigns.toList(),
            cityCodes.toList(),
            zipCodes.toList(),
            status,
            isVoucher,
            midasRating,
            midasRatingCount,
            crossStorePromotions.toList(),
            likeCount,
            hashtags.toList(),
            categoryIds.toList(),
            buyPrice,
            isDuplicateItem,
            duplicateGroupId,
            bidCount,
            buyCount,
            metroExpressCity,
            metroExpressDistrict,
            events,
            imageUrl,
            imageSearchRequestId,
            imageSearchRoi,
            isBackfill,
            indexOfProducts,
            intentNativeAds,
            smartCollection,
            keywordSuggestion,
            attributeSuggestion,
            taxonomyCategories.toList(),
            isSelected,
            predictedCategoryIds.toList(),
            customFields,
            productTags.toList(),
            null,
            isAdultProduct
        )
    }

    companion object {
        /**
         * Runs init on a fresh Builder, then builds it. For example, buildProduct { id = "p1";
         * setTitle("Shoe") } gives a product with only those two fields set beyond the defaults.
         */
        fun buildProduct(init: Builder.() -> Unit) = Builder().apply(init).build()
    }
}

/**
 * Only promotions flagged as basic are considered, and a null price counts as 0. Basic prices 50,
 * null and 30 therefore select the null-priced promotion. The method returns null when no basic
 * promotion exists.
 */
fun MNCProduct.getBasicPromotionWithLowestPrice(): MNCPromotion? {
    var lowestPrice = Float.MAX_VALUE
    var targetPromo: MNCPromotion? = null
    for (promo in promotions) {
        if (promo.isBasicPromotion) {
            val promoPrice: Float = promo.price ?: 0F
            // The targetPromo null check makes the first basic promotion win even if its price
            // equals Float.MAX_VALUE. The strict > keeps the earliest promotion among equal
            // prices.
            if (targetPromo == null || lowestPrice.compareTo(promoPrice) > 0) {
                lowestPrice = promoPrice
                targetPromo = promo
            }
        }
    }
    return targetPromo
}

/**
 * Takes list order, not price, and returns the first cross-store promotion whose weight-zero flag
 * is false. It returns null for an empty list.
 */
fun MNCProduct.getFirstCrossPromotion(): MNCPromotion? {
    return crossStorePromotions.firstOrNull { !it.isCrossPromotionWeightZero }
}

/**
 * The mirror of getFirstCrossPromotion: it returns the first entry whose weight-zero flag is set.
 */
fun MNCProduct.getFirstCrossPromotionWithWeightZero(): MNCPromotion? {
    return crossStorePromotions.firstOrNull { it.isCrossPromotionWeightZero }
}

/**
 * Reads only the first promotion, so it can differ from promotionPrice, which takes the minimum
 * and falls back to -1. An empty list or a null first price gives 0.
 */
fun MNCProduct.getFirstPromotionPrice(): Float =
    promotions.firstOrNull()?.price ?: 0.0f

/**
 * Upper-casing with Locale.ENGLISH keeps the match independent of the device locale; the Turkish
 * dotted i is a case where locale changes casing. A string that matches no enum value gives null.
 */
val MNCProduct.productStatus: MNCProductStatus?
    get() = MNCProductStatus.values().firstOrNull { it.value == status?.uppercase(Locale.ENGLISH) }

/**
 * The gate uses the minimum price over all promotions, but the type comes from the first
 * promotion. With prices [80, 60], promotionPrice is 60, so the result is the 80-priced
 * promotion's activityRules type.
 */
fun MNCProduct.getPromotionType(): Int? =
    if (promotionPrice > 0) promotions.getOrNull(0)?.activityRules?.type else null

fun MNCProduct.hasCampaign(): Boolean = campaigns.isNotEmpty()

/**
 * These property checks are plain equality tests, so a null property makes all four false.
 */
fun MNCProduct.isAuction(): Boolean = property == MNCProperty.Auction
/**
 * Compares the first promotion's Float price with the Double currentPrice. A first price of 199
 * against a current price of 250 gives true, while a price of 0, a missing price, or one at or
 * above currentPrice gives false.
 */
fun MNCProduct.isFlashSale(): Boolean = getFirstPromotionPrice() > 0 && getFirstPromotionPrice() < currentPrice
fun MNCProduct.isSas(): Boolean = property == MNCProperty.Sas
fun MNCProduct.isShopping(): Boolean = property == MNCProperty.Shopping
fun MNCProduct.isStore(): Boolean = property == MNCProperty.Store
