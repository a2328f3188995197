/*
 * Holds a product's full detail record, extending ECProduct with category, spec, shipping,
 * payment, pricing, promotion, rating, freebie and add-on data. Nearly every property has a
 * private setter, so its value must be set inside the class or written straight to the field by
 * reflection, as Gson does; the JsonAdapter annotations show Gson is the library in use. Derived
 * members compute results from these nested parts on each read: total stock, NCC attribute lookup,
 * voucher instant-use, rating validity and shipping ordering. The nested classes mirror nested
 * JSON objects, and several lists sit inside a wrapper object rather than directly on the product.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.ecstore.gson.converter.JsonObjectConverter

class ECProductDetails : ECProduct() {
    var categoryId = 0
        private set
    var maxBuyNum = 0
        private set
    var levelOneCategoryId: String? = null
        private set
    var isTaxFree: Boolean? = null
        private set
    var qnaReplyCount = 0
        private set

    @get:JvmName("getSpecDimensions")
    @field:JsonAdapter(JsonObjectConverter::class)
    var specDimensions: SpecDimensions? = null
        private set
    var dimensions: Dimensions? = null
        private set
    @get:JvmName("getSpecTypeDimension")
    var specTypeDimension: String? = null
        private set
    var isNoInvoice: Boolean? = null
        private set
    var longDescription: String? = null
        private set
    /**
     * Unlike the properties around it, specs has a public setter, so code outside this class can
     * replace it, and that changes currentStock.
     */
    var specs: ECProductSpecs? = null
    @get:JvmName("getShippings")
    var shippings: Shippings? = null
        private set
    var parentCategories: ParentCategories? = null
        private set
    var category: ECCategory? = null
        private set
    var levelOneCategory: ECCategory? = null
        private set
    @get:JvmName("getSaleType")
    var saleType: String? = null
        private set
    @get:JvmName("getSaleTypeInfo")
    var saleTypeInfo: String? = null
        private set
    @get:JvmName("getReserveOnlineTime")
    var reserveOnlineTime: String? = null
        private set
    @get:JvmName("getCurrentStock")
    val currentStock: Int
        get() {
            var currentStock = 0
            specs?.spec?.forEach {
                currentStock += it?.currentStock ?: 0
            }
            return currentStock
        }
    var reserveOfflineTime: String? = null
        private set
    var costPrice = 0
        private set

    @get:JvmName("getPayTypes")
    var payTypes: PayTypes? = null
        private set
    var limitCount = 0
        private set
    var isLimit = false
        private set
    /**
     * Read only by isLimitedOnAndroid, which matches entries case-sensitively against lowercase
     * "android".
     */
    var limitedPlatforms: List<String>? = null
        private set
    var productType: String? = null
        private set
    @get:JvmName("getShortDescription") var shortDescription: String? = null
        private set
    @get:JvmName("getDiscountPrice")
    var discountPrice: List<DiscountPrice>? = null
        private set

    @get:JvmName("getSaleInfo")
    var saleInfo: SaleInfo? = null
        private set

    var extraDescription: String? = null
        private set
    var ongoingPromotions: List<OngoingPromotion>? = null
        private set
    var ongoingPromotionCodes: List<OngoingPromotionCode>? = null
        private set
    var policies: List<PolicyAnnouncement>? = null
        private set
    var videoPath: String? = null
        private set
    var trustRegistration: TrustRegistration? = null
        private set
    var storeCategoryIds: StoreCategoryId? = null
        private set
    @get:JvmName("getRatingHistograms") var ratingHistograms: RatingHistograms? = null
        private set
    @field:JsonAdapter(JsonObjectConverter::class)
    var freebies: Freebies? = null
        private set
    var customizedMainProductId: String? = null
        private set
    @field:JsonAdapter(JsonObjectConverter::class)
    var addons: Addons? = null
        private set

    override val l1CategoryId: String?
        get() = super.l1CategoryId ?: levelOneCategory?.categoryId

    fun getNccAttribute(): Attribute? {
        // Returns the first attribute with the NCC id whose displayContent and content are both
        // non-empty. The comparison with true makes null content fail, and null attributes give
        // null.
        return attributes?.find {
            it.id == ATTRIBUTE_ID_NCC && it.displayContent?.isNotEmpty() == true && it.content?.isNotEmpty() == true
        }
    }

    val singleItemEligiblePromoPrice: String?
        get() = ongoingPromotions?.firstOrNull()?.singleItemEligiblePromoPrice

    val storeCategoryIdString: String
        get() = storeCategoryIds?.storeCategoryId?.joinToString(",") ?: ""

    /**
     * Both conditions are required. A null histogram or bin list compares null with 5 and yields
     * false, and so does a histogram with four or six bins.
     */
    fun hasValidProductRating(): Boolean = ratingCount != 0 && ratingHistograms?.bins?.size == 5

    /**
     * False whenever limitedPlatforms is null, even if isLimit is true.
     */
    fun isLimitedOnAndroid() = isLimit && limitedPlatforms?.contains("android") == true

    val isVoucherInstantUse: Boolean
        get() = shippings?.shipping?.any {
            it.shippingId == SHIPPING_ID_VOUCHER_O2O_1 || it.shippingId == SHIPPING_ID_VOUCHER_O2O_2
        } ?: false

    class Shippings {
        var shipping: List<Shipping>? = null

        fun getLowestShippingByCondition(): Shipping? {
            // Sorts stably by fee condition, treating a null fee as 0, then takes the first option
            // with a fee whose condition is positive or whose amount is 0. For options (condition
            // 0, amount 60), (0, 0) and (300, x), the first fails and (0, 0) is returned. With no
            // match, or no options, the result is null.
            return shipping.orEmpty()
                    .sortedBy { it.fee?.condition ?: 0 }
                    .firstOrNull { it.fee.let { fee -> fee != null && (fee.condition > 0 || fee.amount == 0) } }
        }

        fun sort(): List<Shipping>? {
            // Returns null when shipping is null. intersect and subtract return sets, so duplicate
            // ids collapse, and the lookup below keeps only the first Shipping for each id.
            return shipping?.let {
                val ids = it.map { shipping -> shipping.shippingId }
                val listedShipping = ids.intersect(Shipping.SHIPPING_ORDER)
                val unListedShipping = ids.subtract(Shipping.SHIPPING_ORDER)
                // Listed ids follow their index in SHIPPING_ORDER and unlisted ids keep their
                // original order after them. For ids [5, 80, 99, 87], this gives [87, 5, 80, 99],
                // which becomes [87, 5, 99, 80] once 80 is moved last.
                var sortedIds = listedShipping.sortedBy { id -> Shipping.SHIPPING_ORDER.indexOf(id) }.toMutableList()
                sortedIds.addAll(unListedShipping)
                // The last id of SHIPPING_ORDER is always moved to the end
                val smStorePickup = Shipping.SHIPPING_ORDER.last()
                // remove returns true only when the id was present, so the id is appended only for
                // products that offer it.
                if (sortedIds.remove(smStorePickup)) {
                    sortedIds.add(smStorePickup)
                }
                val sortedShippings = mutableListOf<Shipping>()
                sortedIds.forEach { id ->
                    val target = shipping?.firstOrNull { shipping -> shipping.shippingId == id }
                    target?.let { shipping ->
                        sortedShippings.add(shipping)
                    }
                }
                return sortedShippings
            }
        }
    }

    class Shipping {
        @get:JvmName("getFee")
        var fee: Fee? = null
            private set
        @get:JvmName("getFeeType")
        var feeType: String? = null
            private set
        @get:JvmName("getDescription")
        var description: String? = null
            private set
        @get:JvmName("getShippingId")
        var shippingId = 0
            private set
        @get:JvmName("getName")
        var name: String? = null
            private set
        @get:JvmName("getCheapnessOrder")
        var cheapnessOrder = 0
            private set

        companion object {
            /**
             * The position in this list sets the priority in Shippings.sort, and the last entry is
             * always placed after every other id, including unlisted ones.
             */
            val SHIPPING_ORDER = listOf(87, 86, 82, 83, 1, 2, 3, 81, 84, 85, 4, 5, 80)
        }
    }

    /**
     * condition and amount are the two values getLowestShippingByCondition tests, and both default
     * to 0 when absent.
     */
    class Fee {
        var condition = 0
            private set
        @get:JvmName("getAmount")
        var amount = 0
            private set
    }

    class SpecDimensions {
        @get:JvmName("getSpecDimension")
        var specDimension: List<SpecDimension>? = null
            private set
    }

    class SpecDimension {
        @get:JvmName("getDescriptions")
        var descriptions: Descriptions? = null
            private set
        @get:JvmName("getSpecDimensionId")
        var specDimensionId = 0
            private set
        @get:JvmName("getSpecDimensionName")
        var specDimensionName: String? = null
            private set
    }

    class Dimensions {
        @get:JvmName("getDimension")
        var dimension: List<Dimension>? = null
            private set
    }

    /**
     * Carries a single Description, where SpecDimension carries a Descriptions list. Both have a
     * specDimensionId field.
     */
    class Dimension {
        @get:JvmName("getDescription")
        var description: Description? = null
            private set
        @get:JvmName("getSpecDimensionId")
        var specDimensionId = 0
            private set
    }

    class Descriptions {
        @get:JvmName("getDescription")
        var description: List<Description>? = null
            private set
    }

    class Description {
        var descriptionId = 0
            private set
        var name: String? = null
            private set
    }

    class PayTypes {
        @get:JvmName("getPayType")
        var payType: List<PayType>? = null
            private set
    }

    class DiscountPrice {
        @get:JvmName("getAmount")
        var amount = 0
            private set
        @get:JvmName("getPrice")
        var price = 0
            private set
    }

    class SaleInfo {
        @get:JvmName("getBuyerCount")
        var buyerCount = 0
            private set
        @get:JvmName("getSoldCount")
        var soldCount = 0
            private set
    }

    class ParentCategories {
        var category: List<ECCategory>? = null
            private set
    }

    class Freebies {
        @get:JvmName("getFreebie")
        var freebie: List<Freebie>? = null
            private set
    }

    class Freebie {
        @get:JvmName("getProductId")
        var productId: String? = null
            private set
    }

    class StoreCategoryId {
        @get:JvmName("getStoreCategoryId")
        var storeCategoryId: List<String>? = null
            private set
    }

    /**
     * hasValidProductRating accepts a histogram only when bins holds exactly five entries,
     * whatever sum and count contain.
     */
    class RatingHistograms {
        @get:JvmName("getSum")
        var sum = 0
            private set
        @get:JvmName("getCount")
        var count = 0
            private set
        @get:JvmName("getBins")
        var bins: List<RatingBin>? = null
            private set
    }

    class RatingBin {
        @get:JvmName("getRating")
        var rating = 0
            private set
        @get:JvmName("getCount")
        var count = 0
            private set
    }

    class OngoingPromotion {
        @get:JvmName("getId")
        var id: String? = null
            private set

        var singleItemEligiblePromoPrice: String? = null
            private set
    }

    class OngoingPromotionCode {
        @get:JvmName("getId")
        var id: String? = null
            private set
        @get:JvmName("getTitle")
        var title: String? = null
            private set
        @get:JvmName("getLink")
        var link: String? = null
            private set
    }

    /**
     * Unlike the other nested models, Addons and Addon have public setters.
     */
    class Addons {
        var addon: List<Addon>? = null
    }

    class Addon {
        var productId: String? = null
    }

    companion object {
        /**
         * Private, and matched against attribute ids only in getNccAttribute.
         */
        private const val ATTRIBUTE_ID_NCC = "NCCTypeApprovalCode"

        const val ATTRIBUTE_VOUCHER_START_DATE = "voucher_pd_sdate"
        const val ATTRIBUTE_VOUCHER_END_DATE = "voucher_pd_edate"
        const val ATTRIBUTE_VOUCHER_AVAILABLE_MONTH = "票券有效月數"
        const val ATTRIBUTE_VOUCHER_PD_TYPE = "voucher_pd_type"
        const val ATTRIBUTE_VOUCHER_CONCERT_PERIOD = "concertPeriod"
        const val ATTRIBUTE_VOUCHER_DURATION_TYPE = "票券期間種類"
        const val ATTRIBUTE_VOUCHER_DURATION_TYPE_IS_DYNAMIC = "dynamic"

        /**
         * These two shipping ids are the ones isVoucherInstantUse checks for.
         */
        const val SHIPPING_ID_VOUCHER_O2O_1 = 84
        const val SHIPPING_ID_VOUCHER_O2O_2 = 85
    }
}
