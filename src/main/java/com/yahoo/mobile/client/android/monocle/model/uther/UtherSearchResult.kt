package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The Uther search response (the product and merchant searches): the result and its hit count.
 * The field names of the older MNCUther* models give the JSON keys where the two meet
 * (totalhitcount, ecsearch, the ec_ store keys, the snake-case promotion keys); the others are the
 * property names.
 */
data class UtherSearchResult(
    val result: UtherResult? = null,
    @SerializedName("totalhitcount") val totalHitCount: Int = 0
)

data class UtherResult(
    @SerializedName("ecsearch") val search: UtherSearch? = null
)

/**
 * The products (hits), the matched stores, and the promotions and events that products refer to.
 */
data class UtherSearch(
    val hits: List<UtherProduct>? = null,
    @SerializedName(value = "ec_stores", alternate = ["ec_match_stores"]) val stores: List<UtherStore>? = null,
    @SerializedName("ec_cross_store_promotions") val crossStorePromotions: List<UtherCrossStorePromotion>? = null,
    @SerializedName("ec_events") val events: List<UtherEvent>? = null,
    @SerializedName("ec_predicted_category_ids") val predictedCategoryIds: List<String>? = null
)

/** A store of the merchant search. */
data class UtherStore(
    @SerializedName("ec_prostoreid") val storeId: String? = null,
    @SerializedName("ec_storename") val storeName: String? = null,
    @SerializedName("ec_store_url") val storeUrl: String? = null,
    @SerializedName("ec_newratingavg") val newRatingAvg: String? = null,
    @SerializedName("ec_ratingpeople") val ratingPeople: String? = null,
    @SerializedName("ec_icon_uri") val iconUri: String? = null,
    @SerializedName("ec_productcount") val productCount: String? = null,
    val property: String? = null,
    @SerializedName("storeTag") val storeTags: List<String>? = null
)

/** One item of a list field: its text. */
data class UtherCommonItem(val item: String? = null)

/** A product's video: URL, size as text, thumbnail and type. */
data class UtherVideo(
    val url: String? = null,
    val width: String? = null,
    val height: String? = null,
    val thumbnail: String? = null,
    val type: String? = null
)

/** One image of an event. */
data class UtherImage(val url: String? = null, val width: Int = 0, val height: Int = 0)

/** The sizes of one event image. */
data class UtherImageSet(val small: UtherImage? = null, val large: UtherImage? = null, val xlarge: UtherImage? = null)

/** An event (coupon, event tag or ship code) of the result; times are epoch seconds as text. */
data class UtherEvent(
    val id: String? = null,
    val title: String? = null,
    @SerializedName("short_description") val shortDescription: String? = null,
    val type: String? = null,
    val url: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null,
    @SerializedName("group_id") val groupId: String? = null,
    val tag: String? = null,
    val images: List<UtherImageSet>? = null
)

/** A cross-store promotion of the result, found by id from its products. */
data class UtherCrossStorePromotion(
    val id: String? = null,
    val tag: MNCPromotionTags? = null
)

/** A product's own promotion. */
data class UtherProductPromotion(
    val id: String? = null,
    @SerializedName("short_description") val shortDescription: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null,
    val price: String? = null,
    @SerializedName("banner_url") val bannerUrl: String? = null,
    val title: String? = null,
    val url: String? = null,
    @SerializedName("audience_type") val audienceType: String? = null
)

/** A promotional item of a product (buy-free-one, MIP ...). */
data class UtherPromotionItem(
    val id: Int = 0,
    @SerializedName("start_time") val startTime: Long = 0L,
    @SerializedName("end_time") val endTime: Long = 0L,
    @SerializedName("activity_type") val activityType: Int = 0,
    @SerializedName("promo_price") val promoPrice: Float = 0f,
    val title: String? = null,
    val url: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("activity_rules") val activityRules: UtherActivityRules? = null
)

data class UtherActivityRules(
    val type: Int = 0,
    @SerializedName("short_description") val shortDescription: String? = null
)

/** A campaign that a product can be redeemed in. */
data class UtherCampaign(val id: String? = null)

/** A product image in two sizes, the sizes as "WIDTHxHEIGHT". */
data class UtherMultiImage(
    @SerializedName("url_large") val urlLarge: String? = null,
    @SerializedName("xy_large") val xyLarge: String? = null,
    @SerializedName("url_small") val urlSmall: String? = null,
    @SerializedName("xy_small") val xySmall: String? = null
)

data class UtherShippingInfoFee(val amount: Int? = null, val condition: Int? = null)

data class UtherShippingInfo(val name: String? = null, val fee: UtherShippingInfoFee? = null, val feeType: String? = null)

/** One product hit. Texts stay as the response gives them; the converter parses numbers. */
data class UtherProduct(
    val productId: String? = null,
    val title: String? = null,
    val hotSaleTitle: String? = null,
    val cat0: String? = null,
    val cat1: String? = null,
    val cat2: String? = null,
    val cat3: String? = null,
    val cat4: String? = null,
    val cat5: String? = null,
    val cat6: String? = null,
    val taxonomyCat0: String? = null,
    val taxonomyCat1: String? = null,
    val taxonomyCat2: String? = null,
    val price: String? = null,
    val listPrice: String? = null,
    val buyPrice: String? = null,
    val discountPercent: Int? = null,
    val shipPrice: String? = null,
    val numBids: String? = null,
    val buyCount: String? = null,
    val likeCount: Int = 0,
    val location: String? = null,
    val gdTypeNew: String? = null,
    val multiImages: List<UtherMultiImage>? = null,
    val image: String? = null,
    val imgUri: String? = null,
    val options: List<UtherCommonItem>? = null,
    val deliverType: List<UtherCommonItem>? = null,
    val cityCode: List<UtherCommonItem>? = null,
    val zipCode: List<UtherCommonItem>? = null,
    val filterTags: List<UtherCommonItem>? = null,
    val productTags: List<UtherCommonItem>? = null,
    val shippingInfo: UtherShippingInfo? = null,
    val redeemableCampaigns: List<UtherCampaign>? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val isDuplicateItem: Boolean = false,
    val groupId: String? = null,
    val itemUrl: String? = null,
    val property: String? = null,
    val status: String? = null,
    val stockStatus: String? = null,
    val exposureStatus: String? = null,
    val midasRating: String? = null,
    val midasRatingCount: String? = null,
    val crossPromoActIds: List<String>? = null,
    val promotion: UtherProductPromotion? = null,
    val promotionalItem: List<UtherPromotionItem>? = null,
    val metroExpressCity: String? = null,
    val metroExpressDistrict: String? = null,
    val events: List<UtherEvent>? = null,
    val customFields: JsonObject? = null,
    val video: UtherVideo? = null,
    val mobileHighlight: String? = null,
    val isMobileHighAd: Boolean = false,
    val isMobileAd: Boolean = false,
    val isDynamicAd: Boolean = false,
    val auid: String? = null,
    val seller: String? = null,
    val storeName: String? = null,
    val sellerUrl: String? = null,
    val newRatingAvg: String? = null,
    val ratingPeople: String? = null,
    val isAdultProduct: Boolean = false
)
