/*
 * Turns a search deep-link URL into an MNCSearchConditionData for the app property given at
 * construction (Yahoo, Store, Auction or another). Every parameter is read through one Uri lookup
 * that first tries a per-property alternative key name and then rewrites known values, mostly sort
 * values, to canonical ones. parseConditionData fills the plain fields first, then installs the
 * default filter set, then pushes each parsed filter into that set in a fixed order.
 * hasSearchCriteriaKeys checks a set of raw parameter names against the same per-property key
 * list.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import android.net.Uri
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.Biding
import com.yahoo.mobile.client.android.monocle.criteria.ExtraFilter
import com.yahoo.mobile.client.android.monocle.criteria.Payment
import com.yahoo.mobile.client.android.monocle.criteria.Shipment
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import java.util.regex.Pattern

/**
 * Each parser instance is bound to one property, which fixes the alternative key map, the value
 * rewrite map, the criteria key list and the per-property branches of the parsing methods.
 */
internal class SearchUrlParser(private val property: MNCAppProperty) {

    companion object {
        /**
         * These are canonical parameter names; keyAlternativeMap may redirect a lookup to another
         * name, so the literal read from the URL can differ.
         */
        private const val PARAM_KEYWORD = "p"
        private const val PARAM_AUCTION = "acu"
        private const val PARAM_BARGAIN = "bgn"
        private const val PARAM_HASHTAG = "ht"
        private const val PARAM_EVENT = "evn"
        private const val PARAM_CATEGORY_ID = "cid"
        private const val PARAM_CLUSTER_NAME = "flc"
        private const val PARAM_SELLER_ID = "seller"
        private const val PARAM_BUCKET_ID = "gname"
        private const val PARAM_REFINE = "refine"
        private const val PARAM_ITEM_STATUS = "its"
        private const val PARAM_ATTRIBUTE_FILTER = "flt"
        private const val PARAM_QUERY_TYPE = "qt"
        private const val PARAM_SHIPMENT = "dlv"
        private const val PARAM_PAYMENT = "pmt"
        private const val PARAM_LOCATION = "uloc0"
        private const val PARAM_MIN_PRICE = "minp"
        private const val PARAM_MAX_PRICE = "maxp"
        private const val PARAM_SORT = "sort"
        private const val PARAM_SORT_RELEVANCE = "rel"
        private const val PARAM_SORT_POPULAR = "popular"
        private const val PARAM_SORT_HOT = "hot"
        private const val PARAM_SORT_PRICE_DESC = "-p"
        private const val PARAM_SORT_PRICE_ASC = "p"
        private const val PARAM_SORT_TIME_DESC = "-etime"
        private const val PARAM_SORT_TIME_ASC = "etime"
        private const val PARAM_SORT_PUBLISH_TIME_DESC = "-ptime"
        private const val PARAM_SORT_PUBLISH_TIME_ASC = "ptime"
        private const val PARAM_SORT_SALES_COUNT_DESC = "-sales"
        private const val PARAM_SORT_TOTAL_SALES_COUNT_DESC = "-tsales"
        private const val PARAM_SORT_RANKING = "auc_ranking"
        private const val PARAM_SORT_RATING = "-rating"
        private const val PARAM_SORT_RATING_COUNT = "-ratingcount"
        private const val PARAM_SORT_CURRENT_PRICE_DESC = "-curp"
        private const val PARAM_SORT_CURRENT_PRICE_ASC = "curp"
        /**
         * Compared against the raw qt value in parseFastDeliveryFilter, not used as a parameter
         * name.
         */
        private const val PARAM_SHIPMENT_FAST = "fast" // qt=fast
        private const val PARAM_PROMOTION_ID = "promotionId"
        private const val PARAM_LATLONG = "latlong"
        private const val PARAM_SORT_DISTANCE = "distance"
        private const val PARAM_PRODUCT_IDS = "productIds"
        private const val PARAM_CATEGORY_LEVEL = "clv"
        /**
         * Same string as PARAM_ATTRIBUTE_FILTER, so one flt value feeds both parseAttributeFilters
         * and parseOneEcSource.
         */
        private const val PARAM_FLT = "flt"

        // store
        private const val PARAM_STIDS = "stids"
        private const val PARAM_STID = "stid"

        // pay type
        private const val PARAM_PAY_TYPE = "ptn"

        /**
         * Matches ";props:" followed by one or more word characters or commas and a closing ";",
         * for example ";props:auction,store;".
         */
        private val ONE_EC_PROPS_PATTERN: Pattern = Pattern.compile(";props:[\\w,]+;")
    }

    /**
     * Maps a canonical key to the name actually read from the URL; properties without an entry use
     * the canonical name unchanged.
     */
    private val keyAlternativeMap: Map<String, String> = createAlternativeKeyMap(property)

    /**
     * Lookup is by value alone, so a rewrite applies to whatever parameter is read through get,
     * not only sort. For Yahoo, "numbids" becomes "curp".
     */
    private val valueReplacementMap: Map<String, String> = generateValueMap(property)

    /**
     * Lazy because it depends on keyAlternativeMap. Keys are translated to their alternative names
     * so they match raw URL names: for Store "p" becomes "q", so a URL carrying only "p" does not
     * count.
     */
    private val searchCriteriaKeys: List<String> by lazy {
        val commonKeys = arrayOf(PARAM_KEYWORD, PARAM_CATEGORY_ID, PARAM_MIN_PRICE,
                PARAM_MAX_PRICE, PARAM_SORT, PARAM_SHIPMENT, PARAM_CLUSTER_NAME,
                PARAM_PRODUCT_IDS, PARAM_REFINE, PARAM_FLT, PARAM_BUCKET_ID, PARAM_ITEM_STATUS,
                PARAM_SELLER_ID, PARAM_FLT)
        val moreKeys = when (property) {
            MNCAppProperty.Yahoo -> arrayOf(PARAM_HASHTAG, PARAM_AUCTION, PARAM_LATLONG,
                    PARAM_PAYMENT, PARAM_EVENT, PARAM_PAY_TYPE, PARAM_BARGAIN,
                    PARAM_CATEGORY_LEVEL)
            MNCAppProperty.Store -> arrayOf(PARAM_QUERY_TYPE, PARAM_PROMOTION_ID)
            MNCAppProperty.Auction -> arrayOf(PARAM_STIDS, PARAM_STID, PARAM_PAYMENT, PARAM_LOCATION,
                    PARAM_CATEGORY_LEVEL)
            else -> emptyArray<String>()
        }

        (commonKeys + moreKeys).map { alternativeKey -> keyAlternativeMap[alternativeKey] ?: alternativeKey }
    }

    /**
     * True when any name in params is a criteria key for this property; an empty set gives false.
     */
    fun hasSearchCriteriaKeys(params: Set<String>): Boolean {
        return params.intersect(searchCriteriaKeys).isNotEmpty()
    }

    /**
     * Yahoo reads sort from "s"; Store also renames keyword, seller and both price bounds; any
     * other property keeps canonical names.
     */
    private fun createAlternativeKeyMap(property: MNCAppProperty): Map<String, String> {
        return when (property) {
            MNCAppProperty.Yahoo -> mapOf(PARAM_SORT to "s")
            MNCAppProperty.Store -> mapOf(PARAM_KEYWORD to "q", PARAM_SELLER_ID to "sid",
                    PARAM_SORT to "s", PARAM_MIN_PRICE to "min", PARAM_MAX_PRICE to "max")
            else -> emptyMap()
        }
    }

    /**
     * Turns property-specific sort spellings into the values parseSort understands, such as Store
     * "-createtime" to "-ptime".
     */
    private fun generateValueMap(property: MNCAppProperty): Map<String, String> {
        return when (property) {
            MNCAppProperty.Yahoo -> mapOf(
                    "curprice" to PARAM_SORT_PRICE_ASC,
                    "-curprice" to PARAM_SORT_PRICE_DESC,
                    "endtime" to PARAM_SORT_TIME_ASC,
                    "-endtime" to PARAM_SORT_TIME_DESC,
                    "numbids" to PARAM_SORT_CURRENT_PRICE_ASC,
                    "-numbids" to PARAM_SORT_CURRENT_PRICE_DESC)
            MNCAppProperty.Store -> mapOf(
                    "price" to PARAM_SORT_PRICE_ASC,
                    "-price" to PARAM_SORT_PRICE_DESC,
                    "-sc_salerank" to PARAM_SORT_POPULAR,
                    "-createtime" to PARAM_SORT_PUBLISH_TIME_DESC)
            else -> emptyMap() // no value replacement
        }
    }

    /**
     * Extract a key's value from URL
     */
    private operator fun Uri.get(key: String): String? {
        // Every lookup in this class goes through here, whether written get(key) or this[key]. The
        // alternative name is read first, and the canonical name only when that is missing or
        // empty. Store "s=-price" reads "s", gets "-price", then maps it to "-p".
        val sValue: String? = keyAlternativeMap[key]?.takeIf { s -> !s.isNullOrEmpty() }?.let {
            // An alternative name that is mapped but absent from the URL yields null here, which
            // falls through to the canonical key.
            getQueryParameter(it)
        }
        // An empty value under the alternative name also falls back, so "s=" with "sort=p" reads
        // "p".
        val rValue = if ( sValue.isNullOrEmpty()) getQueryParameter(key) else sValue
        val vValue = valueReplacementMap[rValue]
        // A value with no rewrite entry, or a null value, is returned as read.
        return if (vValue.isNullOrEmpty()) rValue else vValue
    }

    /**
     * Field parsing comes before applyDefaultFilterSet, and every filter update comes after it, so
     * parsed filters are applied to the default set rather than to an empty one.
     */
    fun parseConditionData(url: String): MNCSearchConditionData {
        val uri = Uri.parse(url)
        val conditionData = MNCSearchConditionData()

        // Empty keywords are ignored, leaving the default keyword in place.
        uri.parseKeyword()?.takeIf { it.isNotEmpty() }?.let { conditionData.keyword = it }
        uri.parseProductIds()?.let { conditionData.productIds = it }
        // Runs after the keyword, so a non-empty hashtag replaces it: ht=sale gives keyword
        // "#sale" even when p is also present.
        uri.parseHashtag()
                ?.takeIf { it.isNotEmpty() }
                ?.let { conditionData.keyword = "#$it" }
        uri.parseCluster()?.takeIf { it.isNotEmpty() }?.let { conditionData.cluster = it }
        uri.parseCategory()?.let { conditionData.category = it }
        uri.parseSeller()?.let { conditionData.seller = it }
        uri.parseBucketId()?.takeIf { it.isNotEmpty() }?.let { conditionData.gname = it }

        // init default filter UiModels
        conditionData.applyDefaultFilterSet()

        // parse uri & update filter
        // sort
        uri.parseSort()?.let { conditionData.filterSet.updateFilter(it) }
        // Attributes are set only when at least one flt token parses; otherwise the default
        // attributes are kept.
        uri.parseAttributeFilters().let {
            if (it.isNotEmpty()) {
                conditionData.filterSet.setAttributes(it)
            }
        }

        uri.parseTypeFilters().forEach { conditionData.filterSet.updateFilter(it) }
        // Runs after the type filters and before dlv, so qt=fast and a dlv bit can both produce a
        // fast-shipment filter.
        uri.parseFastDeliveryFilter()?.let { conditionData.filterSet.updateFilter(it) }
        uri.parseShipmentFilters().forEach { conditionData.filterSet.updateFilter(it) }
        uri.parsePaymentFilters().forEach { conditionData.filterSet.updateFilter(it) }
        uri.parseLocationFilters().forEach { conditionData.filterSet.updateFilter(it) }
        uri.parsePromotion()?.let { conditionData.promotion = it }

        // yahoo: auction type
        uri.parseAuctionTypes()?.let { conditionData.filterSet.updateFilter(it) }
        // yahoo: latlong
        uri.parseMetroLocation()?.let { conditionData.metroLocation = it }
        // yahoo: bargain
        uri.parseBargain()?.let { conditionData.filterSet.updateFilter(it) }
        // yahoo: event
        uri.parseEvent()?.let { conditionData.filterSet.updateFilter(it) }
        // price range
        uri.parsePriceRange()?.let { conditionData.filterSet.updateFilter(it) }
        // yahoo: one ec filters
        uri.parseOneEcSource().forEach { conditionData.filterSet.updateFilter(it) }

        // Refines are applied last of all filters.
        uri.parseRefines().forEach { conditionData.filterSet.updateFilter(it) }

        return conditionData
    }

    private fun Uri.parseKeyword(): String? {
        return get(PARAM_KEYWORD)
    }

    private fun Uri.parseHashtag(): String? {
        // Same lookup as get(key): the operator and the call are one function.
        return this[PARAM_HASHTAG]
    }

    private fun Uri.parseCluster(): String? {
        return this[PARAM_CLUSTER_NAME]
    }

    /**
     * Only the exact values "1", "2" and "3" produce a filter, each a custom filter named acu that
     * carries the same value; anything else, including absence, gives null.
     */
    private fun Uri.parseAuctionTypes(): MNCUiFilter? {
        return when (get(PARAM_AUCTION)) {
            "1" -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_custom) {
                name = PARAM_AUCTION
                value = "1"
            }
            "2" -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_custom) {
                name = PARAM_AUCTION
                value = "2"
            }
            "3" -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_custom) {
                name = PARAM_AUCTION
                value = "3"
            }
            else -> null
        }
    }

    /**
     * Only evn=1 produces a custom filter; every other value gives null.
     */
    private fun Uri.parseEvent(): MNCUiFilter? {
        return when (get(PARAM_EVENT)) {
            "1" -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_custom) {
                name = PARAM_EVENT
                value = "1"
            }
            else -> null
        }
    }

    /**
     * Expects exactly "lat,lng" with both parts parsable as doubles, e.g. "25.03,121.56". A single
     * number, three parts or a non-numeric part gives null.
     */
    private fun Uri.parseMetroLocation(): MNCMetroLocation? {
        val latLongStr = get(PARAM_LATLONG)
        if (latLongStr.isNullOrEmpty()) {
            return null
        }

        val latLong = latLongStr.split(",")
        if (latLong.size == 2) {
            val lat = latLong[0].toDoubleOrNull()
            val lng = latLong[1].toDoubleOrNull()

            if (lat != null && lng != null) {
                return MNCMetroLocation(
                        city = null,
                        district = null,
                        latitude = lat,
                        longitude = lng)
            }
        }

        return null
    }

    private fun Uri.parseCategory(): MNCCategory? {
        val categoryId = this[PARAM_CATEGORY_ID]
        // Trimmed before parsing, so "2 " gives level 2; a non-numeric level is null.
        val categoryLevel = this[PARAM_CATEGORY_LEVEL]?.trim()?.toIntOrNull()

        return when (property) {
            // Auction needs only a non-empty id other than "0". Every other property also needs a
            // level that parses as a non-zero integer, or no category is set.
            MNCAppProperty.Auction -> {
                if (!categoryId.isNullOrEmpty() && categoryId != "0") {
                    MNCCategory.Builder()
                            .setId(categoryId)
                            .build()
                } else {
                    null
                }
            }
            else -> {
                if (!categoryId.isNullOrEmpty() && categoryId != "0" && categoryLevel != null
                        && categoryLevel != 0) {
                    // has level from url, then not empty
                    MNCCategory.Builder()
                            .setId(categoryId)
                            .setLevel(categoryLevel)
                            .build()
                } else {
                    null
                }
            }
        }
    }

    /**
     * Precedence is seller (sid for Store), then stid, then stids; the first non-empty one wins
     * and the others are not read.
     */
    private fun Uri.parseSeller(): MNCSeller? {
        val sellerId = get(PARAM_SELLER_ID)
        if (!sellerId.isNullOrEmpty()) {
            return MNCSeller.buildSeller { id = sellerId }
        }

        val stid = get(PARAM_STID)
        if (!stid.isNullOrEmpty()) {
            return MNCSeller.buildSeller { id = stid }
        }

        val stids = get(PARAM_STIDS)
        if (!stids.isNullOrEmpty()) {
            // The whole stids string becomes one seller id, so "a,b" stays "a,b".
            return MNCSeller.buildSeller { id = stids }
        }

        return null
    }

    /**
     * "1,2" gives ["1", "2"]; an empty value gives a one-element list holding an empty string,
     * which is still assigned.
     */
    private fun Uri.parseProductIds(): List<String>? {
        return get(PARAM_PRODUCT_IDS)?.split(",")
    }

    private fun Uri.parseBucketId(): String? {
        return this[PARAM_BUCKET_ID]
    }

    /**
     * The lookup from refine token to filter id is rebuilt on every call. If two enums share a
     * value string, the later loop overwrites the earlier entry, in the order Shipment,
     * ExtraFilter, Payment, Biding.
     */
    private fun Uri.parseRefines(): List<MNCUiFilter> {
        val refines = this[PARAM_REFINE]
        if (refines.isNullOrEmpty()) {
            return emptyList()
        }

        // generate a map EC Id -> filter id
        val refineIdToFilterIdMap = mutableMapOf<String, Int>()

        // Each when below is exhaustive over its enum, so a new enum constant needs a branch here
        // before this compiles.
        Shipment.values().forEach { item ->
            refineIdToFilterIdMap[item.value] = when (item) {
                Shipment.Home -> R.id.ymnc_filter_shipment_home
                Shipment.Fast -> R.id.ymnc_filter_shipment_fast
                Shipment.International -> R.id.ymnc_filter_shipment_intl
                Shipment.Cvs -> R.id.ymnc_filter_shipment_cvs
                Shipment.Family -> R.id.ymnc_filter_shipment_family
                Shipment.HiLife -> R.id.ymnc_filter_shipment_hilife
                Shipment.SevenEleven -> R.id.ymnc_filter_shipment_711
                Shipment.Face -> R.id.ymnc_filter_shipment_face
                Shipment.PostOffice -> R.id.ymnc_filter_shipment_post_office
                Shipment.HiLifeCashOnDelivery -> R.id.ymnc_filter_shipment_hilife_cash_on_delivery
                Shipment.Metro -> R.id.ymnc_filter_shipment_metro
            }
        }

        ExtraFilter.values().forEach { item ->
            refineIdToFilterIdMap[item.value] = when (item) {
                ExtraFilter.Biddable -> R.id.ymnc_filter_type_biddable
                ExtraFilter.CondNew -> R.id.ymnc_filter_type_cond_new
                ExtraFilter.CondUsed -> R.id.ymnc_filter_type_cond_used
                ExtraFilter.HasImage -> R.id.ymnc_filter_type_has_image
                ExtraFilter.InStock -> R.id.ymnc_filter_type_in_stock
                ExtraFilter.AuctionHasCoupon -> R.id.ymnc_filter_type_auction_has_coupon
                ExtraFilter.AuctionHasStock -> R.id.ymnc_filter_type_auction_has_stock
                ExtraFilter.HasBargain -> R.id.ymnc_filter_type_bargainable
                ExtraFilter.ExtSuperior -> R.id.ymnc_filter_type_superior
                ExtraFilter.ExtImage -> R.id.ymnc_filter_type_ext_image
                ExtraFilter.ExtVideo -> R.id.ymnc_filter_type_ext_video
                ExtraFilter.ExtStore -> R.id.ymnc_filter_type_store
                ExtraFilter.ExtEaseSeller -> R.id.ymnc_filter_type_ease
                ExtraFilter.NonBidding -> R.id.ymnc_filter_type_non_bidding
                ExtraFilter.PromoBid -> R.id.ymnc_filter_type_promo_bid
                ExtraFilter.PromoNew -> R.id.ymnc_filter_type_promo_new
                ExtraFilter.ShipFree -> R.id.ymnc_filter_type_ship_free
                ExtraFilter.ShipPreOrder -> R.id.ymnc_filter_type_ship_preorder
                ExtraFilter.PromoGroup -> R.id.ymnc_filter_type_promo_group
                ExtraFilter.HasGift -> R.id.ymnc_filter_type_has_gift
                ExtraFilter.PromoCloseSoon -> R.id.ymnc_filter_type_promo_cls
                ExtraFilter.CampaignRedeemable -> R.id.ymnc_filter_type_has_campaign
            }
        }

        Payment.values().forEach { item ->
            refineIdToFilterIdMap[item.value] = when (item) {
                Payment.Card -> R.id.ymnc_filter_payment_card
                Payment.Installment -> R.id.ymnc_filter_payment_installment
                Payment.Store -> R.id.ymnc_filter_payment_store
                Payment.ZeroInterest -> R.id.ymnc_filter_payment_zero_interest
                Payment.FamilyMart -> R.id.ymnc_filter_payment_family_mart
                Payment.SevenEleven -> R.id.ymnc_filter_payment_711_mart
                Payment.Cash -> R.id.ymnc_filter_payment_cash
                Payment.Pockii711 -> R.id.ymnc_filter_payment_pockii_711
                Payment.Account -> R.id.ymnc_filter_payment_account
                Payment.HiLife -> R.id.ymnc_filter_payment_hilife
                Payment.PostOffice -> R.id.ymnc_filter_payment_post_office
            }
        }

        Biding.values().forEach { item ->
            refineIdToFilterIdMap[item.value] = when (item) {
                Biding.BidOne -> R.id.ymnc_filter_biding_bid_one
                Biding.BidRsrv -> R.id.ymnc_filter_biding_bid_rsrv
                Biding.BuyNow -> R.id.ymnc_filter_biding_buy_now
            }
        }

        // Each comma token becomes either its mapped filter or a custom refine filter carrying the
        // raw token; "a,,b" yields a custom filter with an empty value in the middle.
        return refines
                .split(",")
                .map { refine ->
                    refineIdToFilterIdMap[refine]?.let {
                        // found in map, build filter by id
                        MNCUiFilter.buildUiFilter { id = it }
                    } ?: MNCUiFilter.buildUiFilter(R.id.ymnc_filter_custom) {
                        name = PARAM_REFINE
                        value = refine
                        setCustomField(MNCUiFilter.CustomField.Refine)
                    }
                }
    }

    /**
     * Each comma token must split on "_" into exactly two parts: "color_red" becomes an attribute
     * named "color" with value "red", while "size" or "a_b_c" is dropped.
     */
    private fun Uri.parseAttributeFilters(): List<MNCUiFilter> {
        val attrFilters = this[PARAM_ATTRIBUTE_FILTER]
        if (attrFilters.isNullOrEmpty()) {
            return emptyList()
        }

        val result = mutableListOf<MNCUiFilter>()
        // mapNotNull already drops invalid tokens; mapTo only copies the survivors into result.
        attrFilters.split(",").mapNotNull { attrFilter ->
            val attrPair = attrFilter.split("_")
            if (attrPair.size != 2) {
                return@mapNotNull null
            }
            val name = attrPair[0]
            val normalizedValue = attrPair[1]
            // The whole token is the value, which the search sends back as flt.
            MNCUiFilter.buildUiFilter { attribute(normalizedValue, attrFilter, name) }
        }.mapTo(result) { it }

        return result
    }

    /**
     * its is a bitmask; each map key is one bit, and a filter is produced for every bit that is
     * set. Empty, missing or non-numeric values give an empty list.
     */
    private fun Uri.parseTypeFilters(): List<MNCUiFilter> {
        val rawValue = this[PARAM_ITEM_STATUS]
        if (rawValue.isNullOrEmpty()) {
            return emptyList()
        }
        val intValue = rawValue.trim().toIntOrNull() ?: return emptyList()

        // The test reads (intValue and key) == key because the infix and binds tighter than ==.
        // Yahoo its=5 sets bits 1 and 4, giving has-image and condition-new; a negative value sets
        // every bit.
        return when (property) {
            MNCAppProperty.Yahoo -> mapOf(
                    1 to R.id.ymnc_filter_type_has_image,
                    4 to R.id.ymnc_filter_type_cond_new,
                    8 to R.id.ymnc_filter_type_cond_used,
                    16 to R.id.ymnc_filter_type_non_bidding)
            MNCAppProperty.Store -> mapOf(
                    1 to R.id.ymnc_filter_type_in_stock,
                    2 to R.id.ymnc_filter_type_ext_video)
            else -> emptyMap() // other not support
        }.mapNotNull { (key, value) ->
            if (intValue and key == key) {
                MNCUiFilter.buildUiFilter { id = value }
            } else {
                null
            }
        }
    }

    /**
     * Only the exact value "fast" matches; other casings or values give null.
     */
    private fun Uri.parseFastDeliveryFilter(): MNCUiFilter? {
        return if (this[PARAM_QUERY_TYPE] == PARAM_SHIPMENT_FAST) {
            MNCUiFilter.buildUiFilter { id = R.id.ymnc_filter_shipment_fast }
        } else {
            null
        }
    }

    /**
     * Same bitmask scheme as parseTypeFilters: a map key is one bit, and each set bit yields its
     * filter.
     */
    private fun Uri.parseShipmentFilters(): List<MNCUiFilter> {
        val rawValue = this[PARAM_SHIPMENT]
        if (rawValue.isNullOrEmpty()) {
            return emptyList()
        }
        val intValue = rawValue.trim().toIntOrNull() ?: return emptyList()

        // Yahoo dlv=6 selects face-to-face (2) and international (4).
        return when (property) { // map value -> UI resource
            // Store dlv=6 selects family (2) and hilife (4). A non-numeric value was already
            // rejected above.
            MNCAppProperty.Yahoo -> mapOf(
                    2 to R.id.ymnc_filter_shipment_face,
                    4 to R.id.ymnc_filter_shipment_intl)
            MNCAppProperty.Store -> mapOf(
                    1 to R.id.ymnc_filter_shipment_711,
                    2 to R.id.ymnc_filter_shipment_family,
                    4 to R.id.ymnc_filter_shipment_hilife,
                    8 to R.id.ymnc_filter_shipment_hilife_cash_on_delivery)
            // Auction dlv=3 selects home (1) and fast (2); other properties get no shipment
            // filters.
            MNCAppProperty.Auction -> mapOf(
                    1 to R.id.ymnc_filter_shipment_home,
                    2 to R.id.ymnc_filter_shipment_fast,
                    4 to R.id.ymnc_filter_shipment_cvs)
            else -> emptyMap()
        }.mapNotNull { (key, value) ->
            if (intValue and key == key) {
                MNCUiFilter.buildUiFilter { id = value }
            } else {
                null
            }
        }
    }

    /**
     * Bitmask like dlv; Yahoo has no entry for 16, so pmt=16 yields nothing, while pmt=36 yields
     * card (4) and FamilyMart (32).
     */
    private fun Uri.parsePaymentFilters(): List<MNCUiFilter> {
        val rawValue = this[PARAM_PAYMENT]
        if (rawValue.isNullOrEmpty()) {
            return emptyList()
        }
        val intValue = rawValue.trim().toIntOrNull() ?: return emptyList()

        return when (property) { // map value -> UI resource
            MNCAppProperty.Yahoo -> mapOf(
                    1 to R.id.ymnc_filter_payment_cash,
                    2 to R.id.ymnc_filter_payment_account,
                    4 to R.id.ymnc_filter_payment_card,
                    8 to R.id.ymnc_filter_payment_installment,
                    32 to R.id.ymnc_filter_payment_family_mart,
                    64 to R.id.ymnc_filter_payment_711_mart,
                    128 to R.id.ymnc_filter_payment_post_office)
            MNCAppProperty.Store -> mapOf(
                    1 to R.id.ymnc_filter_payment_zero_interest,
                    2 to R.id.ymnc_filter_payment_card,
                    4 to R.id.ymnc_filter_payment_store,
                    8 to R.id.ymnc_filter_payment_installment)
            else -> emptyMap()
        }.mapNotNull { (key, value) ->
            if (intValue and key == key) {
                MNCUiFilter.buildUiFilter { id = value }
            } else {
                null
            }
        }
    }

    /**
     * Each comma-separated uloc0 entry becomes its own location filter; this runs for every
     * property, though only Auction lists uloc0 among its criteria keys.
     */
    private fun Uri.parseLocationFilters(): List<MNCUiFilter> {
        val values = this[PARAM_LOCATION]
        if (values.isNullOrEmpty()) {
            return emptyList()
        }

        return values.split(",").map { location ->
            MNCUiFilter.buildUiFilter(R.id.ymnc_filter_location) { value = location }
        }
    }

    /**
     * The value arrives already rewritten, so Store s=price reaches here as "p" and selects price
     * ascending. A value with no branch, such as "-etime", gives null.
     */
    private fun Uri.parseSort(): MNCUiFilter? {
        val value: String? = this[PARAM_SORT]
        if (value.isNullOrEmpty()) {
            return null
        }

        val uiSort = when (value) {
            PARAM_SORT_RELEVANCE -> R.id.ymnc_filter_sort_relevant
            // Popular and hot share one branch, and only Yahoo and Store map them to a sort.
            PARAM_SORT_POPULAR, PARAM_SORT_HOT -> when (property) {
                MNCAppProperty.Yahoo -> R.id.ymnc_filter_sort_popularity
                MNCAppProperty.Store -> R.id.ymnc_filter_sort_popularity_sc
                else -> null // not support
            }
            PARAM_SORT_PRICE_ASC -> R.id.ymnc_filter_sort_price_asc
            PARAM_SORT_PRICE_DESC -> R.id.ymnc_filter_sort_price_desc
            PARAM_SORT_CURRENT_PRICE_ASC -> R.id.ymnc_filter_sort_current_price_asc
            PARAM_SORT_CURRENT_PRICE_DESC -> R.id.ymnc_filter_sort_current_price_desc
            PARAM_SORT_DISTANCE -> R.id.ymnc_filter_sort_distance_asc
            PARAM_SORT_TIME_ASC -> R.id.ymnc_filter_sort_end_time
            PARAM_SORT_PUBLISH_TIME_DESC -> R.id.ymnc_filter_sort_publish_desc
            PARAM_SORT_PUBLISH_TIME_ASC -> R.id.ymnc_filter_sort_publish_asc
            PARAM_SORT_SALES_COUNT_DESC -> R.id.ymnc_filter_sort_sales
            PARAM_SORT_TOTAL_SALES_COUNT_DESC -> R.id.ymnc_filter_sort_total_sales
            PARAM_SORT_RATING -> R.id.ymnc_filter_sort_product_rating
            PARAM_SORT_RATING_COUNT -> R.id.ymnc_filter_sort_product_rating_count
            PARAM_SORT_RANKING -> R.id.ymnc_filter_sort_product_ranking
            else -> null
        }

        // A missing sort id means no filter, leaving the default sort from the filter set.
        return uiSort?.let { MNCUiFilter.buildUiFilter { id = it } }
    }

    /**
     * Needs both a non-empty acu of any value and bgn exactly "1"; bgn alone gives null.
     */
    private fun Uri.parseBargain(): MNCUiFilter? {
        val auctionStr = get(PARAM_AUCTION)
        val bidStr = get(PARAM_BARGAIN)
        return if (!auctionStr.isNullOrEmpty() && bidStr == "1") {
            MNCUiFilter.buildUiFilter { id = R.id.ymnc_filter_type_bargainable }
        } else {
            null
        }
    }

    /**
     * Any non-empty promotionId is used as is, without validation.
     */
    private fun Uri.parsePromotion(): MNCPromotion? {
        val value = get(PARAM_PROMOTION_ID)
        if (!value.isNullOrEmpty()) {
            return MNCPromotion.buildPromotion { id = value }
        }

        return null
    }

    /**
     * A missing flt returns before the property check; a present flt still yields nothing unless
     * the property is Yahoo.
     */
    private fun Uri.parseOneEcSource(): List<MNCUiFilter> {
        val flt = this[PARAM_FLT] ?: return emptyList()

        if (property != MNCAppProperty.Yahoo) {
            return emptyList() // only supports yahoo
        }

        val matcher = ONE_EC_PROPS_PATTERN.matcher(flt)

        val result = mutableListOf<MNCUiFilter>()
        // Only the first props segment is used.
        if (matcher.find()) {
            val raw = matcher.group(0) ?: ""
            // skip ;props: and trailing ; , ex. ;props:auction,shopping,store;
            val content = raw.substring(7, raw.length - 1)
            // Trailing empty tokens are removed, so "auction," counts as one token.
            val tokens = content.split(",".toRegex()).dropLastWhile { it.isEmpty() }

            // Three or more tokens give no source filter at all; one or two known tokens each add
            // a filter, and unknown tokens are ignored.
            if (tokens.size >= 3) {
                return emptyList() // 3 or more tokens
            }

            tokens.forEach { token ->
                when (token) {
                    "auction" -> result.add(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_source_auction) { value = "auction" })
                    "shopping" -> result.add(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_source_shopping) { value = "shopping" })
                    "store" -> result.add(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_source_store) { value = "store" })
                }
            }
        }

        return result
    }

    /**
     * Each bound is an integer after trimming; a missing or non-numeric bound is filled from the
     * filter manager's dialog defaults, so minp=100 gives priceRange(100, defaultMaxPrice). With
     * neither bound parsed there is no filter.
     */
    private fun Uri.parsePriceRange(): MNCUiFilter? {
        val min = get(PARAM_MIN_PRICE)?.trim()?.toIntOrNull()
        val max = get(PARAM_MAX_PRICE)?.trim()?.toIntOrNull()

        return if (min != null || max != null) {
            val dialogInitializer = property.filterManager.dialogInitializer
            MNCUiFilter.buildUiFilter {
                priceRange(min ?: dialogInitializer.defaultMinPrice, max ?: dialogInitializer.defaultMaxPrice)
            }
        } else {
            null
        }
    }

}
