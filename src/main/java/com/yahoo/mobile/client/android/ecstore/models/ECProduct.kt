/*
 * Holds a product record read by Gson, with custom adapters on several fields, and derives display
 * values from the raw strings when they are read. The status and class strings are matched without
 * regard to case and turned into the companion's integer codes or the ProductClass enum, and
 * unmatched text falls back to a default. The display name is decoded from HTML once and then
 * cached. The main image getters prefer the explicit URL fields before searching the Images list,
 * and the network image quality picks between the large and small results.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.gson.converter.AttributesConverter
import com.yahoo.mobile.client.android.ecstore.gson.converter.JsonObjectConverter
import com.yahoo.mobile.client.android.ecstore.gson.converter.StringConverter
import com.yahoo.mobile.client.android.ecstore.util.NetworkUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

open class ECProduct : ECDataModel() {

    var productId: String? = null
    @JsonAdapter(StringConverter::class)
    var productName: String? = null
    /**
     * Filled by the name getter on first read; assigning productName afterwards leaves this cached
     * value unchanged.
     */
    private var htmlProductName: String? = null

    var price: String? = null
    var listPrice: String? = null
    var images: Images? = null
        private set
    @JsonAdapter(JsonObjectConverter::class)
    var promo: Promo? = null

    enum class ProductClass {
        DEFAULT,
        VOUCHER
    }

    var productClass: String? = null

    var cityCodes: List<String>? = null
        private set
    var zipCodes: List<String>? = null
    var ccode: String? = null
        private set

    /**
     * Case-insensitive, so "voucher" and "Voucher" both give VOUCHER; null, empty or any other
     * text gives DEFAULT.
     */
    val productClassType: ProductClass
        get() = when {
            productClass.isNullOrEmpty() -> ProductClass.DEFAULT
            productClass.equals(ProductClass.VOUCHER.name, true) -> ProductClass.VOUCHER
            else -> ProductClass.DEFAULT
        }

    val name: String?
        get() {
            // While the cache is still null, each read recomputes it, which includes the case
            // where productName is null or fromHtml returns null.
            if (htmlProductName == null) {
                // "&amp;" is unescaped before HTML decoding, so double-escaped text decodes fully:
                // "A &amp;amp; B" becomes "A &amp; B", then "A & B".
                htmlProductName = productName?.replace("&amp;", "&")?.let { StringUtils.fromHtml(it)?.toString() }
            }
            return htmlProductName
        }

    var marketPrice = 0
    var saleRank: String? = null
        private set

    /**
     * 'Online' 線上可購買
     * 'Offline' 線上無法購買
     * 'OnlineNostock' 線上可購買（補貨中）
     * 'OfflineWaitByReserve' 商品線下可預購
     */
    val productStatusType: Int
        get() = when {
            // A null or empty status counts as online, and any unlisted text, such as "Pending",
            // falls through to PRODUCT_STATUS_OFFLINE.
            productStatus.isNullOrEmpty() || productStatus.equals("Online", true) -> PRODUCT_STATUS_ONLINE
            productStatus.equals("Offline", true) -> PRODUCT_STATUS_OFFLINE
            productStatus.equals("OnlineNostock", true) -> PRODUCT_STATUS_ONLINE_NOSTOCK
            productStatus.equals("OfflineWaitByReserve", true) -> PRODUCT_STATUS_OFFLINE_WAITBYRESERVE
            productStatus.equals("data not found", true) -> PRODUCT_STATUS_NOT_FOUND
            else -> PRODUCT_STATUS_OFFLINE
        }

    var productStatus: String? = null
    var updateTime: String? = null
        private set
    var isAdult = false
        private set
    var saleRank7: String? = null
    var scSaleRank: String? = null
        private set
    var scSaleRank7: String? = null
        private set
    var startTime: String? = null
        private set
    var storeId: String? = null

    val storeIdOrNull: String?
        get() {
            // An empty storeId is skipped like null, so storeId "" with a store whose storeId is
            // "123" gives "123"; with no store the result is null.
            return if (!storeId.isNullOrEmpty()) storeId else if (store != null) store?.storeId else null
        }

    var store: ECStore? = null

    var ad: String? = null
        private set
    var categoryPath: CategoryPath? = null
    @JsonAdapter(AttributesConverter::class)
    var attributes: List<Attribute>? = null
        private set
    var rating = 0f
        private set
    var ratingCount = 0
        private set

    @JsonAdapter(JsonObjectConverter::class)
    var ads: Ads? = null

    var largeMainImageUrl: String? = null

    var smallMainImageUrl: String? = null

    val mainImageUponNetworkSpeed: String?
        get() {
            // Only HIGH selects the large image; every other quality level uses the small one.
            return when (NetworkUtils.suggestProductImageQuality) {
                ECConstants.SuggestImageQuality.HIGH -> largeMainImage
                else -> smallMainImage
            }
        }

    /**
     * Prefers a non-empty largeMainImageUrl, then the largeImageUrl of the first image flagged as
     * main; it returns null when images or its list is missing or when no entry is flagged.
     */
    val largeMainImage: String?
        get() {
            var mainImageUrl: String? = null
            if (!largeMainImageUrl.isNullOrEmpty()) {
                mainImageUrl = largeMainImageUrl

            } else if (images != null && images!!.image != null) {
                mainImageUrl = images!!.image!!.firstOrNull { it.isMainImage }?.largeImageUrl
            }
            return mainImageUrl
        }

    /**
     * Same lookup as largeMainImage, using the small URL fields.
     */
    val smallMainImage: String?
        get() {
            var mainImageUrl: String? = null
            if (!smallMainImageUrl.isNullOrEmpty()) {
                mainImageUrl = smallMainImageUrl

            } else if (images != null && images!!.image != null) {
                mainImageUrl = images!!.image!!.firstOrNull { it.isMainImage }?.smallImageUrl
            }
            return mainImageUrl
        }

    /**
     * Index 1 is the second entry, so the path ["1","2","3"] gives "2"; a path shorter than two
     * entries gives null.
     */
    open val l1CategoryId: String?
        get() = categoryPath?.categoryId?.getOrNull(1)

    class Attribute(val name: String?, val content: String?, val id: String? = null, val displayContent: String? = null)

    class CategoryPath {
        var categoryId: List<String>? = null
    }

    class Promo {
        var title: String? = null
        var url: String? = null
        var shortDescription: String? = null
            private set
        var price: String? = null
    }

    /**
     * Each flag counts as on only when it equals 1; 0, 2 or any other value counts as off.
     */
    class Ads {
        var hasHighlightAd = 0
        var hasHighPriorityAd = 0
        var hasPriorityAd = 0

        fun needDisplayTag(): Boolean {
            return hasHighPriorityAd == 1 || hasPriorityAd == 1
        }

        fun needHighlightBackground(): Boolean {
            return hasHighlightAd == 1
        }

        val adTag: String?
            get() {
                // The high-priority tag wins when both flags are 1; with neither flag set the
                // result is null.
                return if (hasHighPriorityAd == 1) {
                    string(R.string.sto_ad_tag_has_high_priority)
                } else {
                    if (hasPriorityAd == 1) {
                        string(R.string.sto_ad_tag_has_priority)
                    } else null
                }
            }
    }


    companion object {
        const val PRODUCT_STATUS_OFFLINE = 0
        const val PRODUCT_STATUS_ONLINE = 1
        const val PRODUCT_STATUS_ONLINE_NOSTOCK = 2
        const val PRODUCT_STATUS_OFFLINE_WAITBYRESERVE = 3
        const val PRODUCT_STATUS_NOT_FOUND = 4
    }
}
