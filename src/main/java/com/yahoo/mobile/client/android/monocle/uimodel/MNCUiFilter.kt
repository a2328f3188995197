/*
 * Models one selectable search filter as a Parcelable data class and gives each filter a uniqueKey
 * that depends on its type. The list extensions at the end use that key for membership, removal
 * and equality. Filters are built through Builder, which fills in gaps at build time: the type
 * comes from the resource id via getFilterTypeById, the name from FilterConfigUtils.getTitle, and
 * the value from the name. The companion also turns server MNCSndFilter groups into ordered lists
 * of cluster or attribute filters, keyed by group title. Price and rating bounds share one pair of
 * min/max fields.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.R
import android.os.Parcelable
import androidx.annotation.IdRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.filters.FilterDialogInitializer
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCUiFilter(
    val type: Type,
    val id: Int,
    private val _name: String,
    val value: String,
    var isVisible: Boolean = true,
    var updateUiTime: Long = 0,
    private var min: Int? = null,
    private var max: Int? = null,
    val attribute: String? = null,
    val attributeCount: Int? = null,
    val customField: CustomField? = null
) : Parcelable {

    /**
     * Returns the text before the first "(" and keeps any space in front of it, so "Shoes (12)"
     * gives "Shoes ". A name with no "(" is returned whole.
     */
    private val clusterName: String
        get() {
            return if (_name.contains("(")) {
                _name.substring(0, _name.indexOf("("))
            } else {
                _name
            }
        }

    /**
     * Only Cluster filters are shown with the trimmed name. Every other type returns the raw
     * _name.
     */
    val name: String
        get() {
            return if (type == Type.Cluster) {
                clusterName
            } else {
                _name
            }
        }

    /**
     * maxPrice and maxRating read and write the same max field, and minPrice and minRating share
     * min. A filter therefore holds either a price range or a rating range, never both. An unset
     * bound reads as 0.
     */
    var maxPrice: Int
        get() = max ?: 0
        set(value) {
            max = value
        }

    var maxRating: Int
        get() = max ?: 0
        set(value) {
            max = value
        }

    var minPrice: Int
        get() = min ?: 0
        set(value) {
            min = value
        }

    var minRating: Int
        get() = min ?: 0
        set(value) {
            min = value
        }

    /**
     * Builds a key from the fields that identify this filter for its type.
     */
    val uniqueKey: String get() {
        // Plain option types key on id alone, because each option has its own id. Types that share
        // one id add the value, and also the attribute or custom field name where present. For
        // example, attribute "Color" with value "Color_Red" gives "<id>:Color:Color_Red".
        // PriceRange keys on its bounds, so unset bounds give "<id>:0:0", and changing either
        // bound changes the key.
        return when (type) {
            Type.None -> id.toString()
            Type.Sort -> id.toString()
            Type.Shipment -> id.toString()
            Type.Payment -> id.toString()
            Type.Biding -> id.toString()
            Type.SellerRating -> id.toString()
            Type.Source -> id.toString()
            Type.Type -> id.toString()
            Type.Cluster -> "$id:$value"
            Type.Attribute -> "$id:$attribute:$value"
            Type.PriceRange -> "$id:$minPrice:$maxPrice"
            Type.ExcludedKeyword -> "$id:$value"
            Type.Provider -> "$id:$value"
            Type.Custom -> "$id:${customField?.name}:$value"
            Type.Location -> "$id:$value"
        }
    }

    /**
     * The defaults come from the environment's filter manager dialog initializer. Because unset
     * bounds read as 0, a filter with no bounds counts as default only if both defaults are 0.
     */
    fun isDefaultPriceRange(): Boolean {
        return MonocleEnvironment.appProperty.filterManager.dialogInitializer.let {
            minPrice == it.defaultMinPrice && maxPrice == it.defaultMaxPrice
        }
    }

    enum class Type {
        None,
        Sort,
        Shipment,
        Payment,
        Cluster,
        Attribute,
        Source,
        Type,
        PriceRange,
        Biding,
        SellerRating,
        Location,
        Custom,
        ExcludedKeyword,
        Provider
    }

    enum class CustomField {
        Refine,
        PromotionTag
    }

    /**
     * Only id, name, type and value can be assigned as DSL properties. The other fields can only
     * be set through the setX methods or the preset methods such as priceRange and customField.
     */
    class Builder {
        private var filterId: Int? = null

        /** The filter's id as DSL callers set it; setId is the chained form. */
        var id: Int?
            get() = filterId
            @JvmSynthetic set(value) {
                filterId = value
            }
        @set:JvmSynthetic var name: String? = null
        @set:JvmSynthetic var type: Type? = null
        @set:JvmSynthetic var value: String? = null
        private var isVisible: Boolean = true
        private var updateUiTime: Long = 0
        private var minValue: Int? = null
        private var maxValue: Int? = null
        private var attribute: String? = null
        private var attributeCount: Int? = null
        private var customField: CustomField? = null

        fun setName(name: String) = apply { this.name = name }

        fun setType(type: Type) = apply { this.type = type }

        fun setId(@IdRes id: Int) = apply { this.filterId = id }

        fun setValue(value: String) = apply { this.value = value }

        fun setUpdateUiTime(time: Long) = apply { this.updateUiTime = time }

        fun setAttribute(attribute: String) = apply { this.attribute = attribute }

        fun setAttributeCount(count: Int) = apply { this.attributeCount = count }

        fun setCustomField(field: CustomField) = apply { this.customField = field }

        /**
         * Looks up the localized price-range title through the string resolver and passes it as
         * the name to the overload below.
         */
        fun priceRange(minPrice: Int, maxPrice: Int): Builder {
            return priceRange(string(R.string.ymnc_filter_price_range), minPrice, maxPrice)
        }

        /**
         * This sets the price-range id but no type, so build infers PriceRange from the id unless
         * a type was set separately.
         */
        fun priceRange(name: String, minPrice: Int, maxPrice: Int) = apply {
            filterId = R.id.ymnc_filter_price_range
            this.name = name
            minValue = minPrice
            maxValue = maxPrice
        }

        /**
         * Unlike the other presets, this sets no id, so the caller must also call setId or build
         * will throw.
         */
        fun ratingRange(name: String, minRating: Int, maxRating: Int) = apply {
            this.name = name
            minValue = minRating
            maxValue = maxRating
        }

        /**
         * The attribute id lets build infer the Attribute type. The attribute string later becomes
         * part of uniqueKey.
         */
        fun attribute(name: String, value: String, attribute: String) = apply {
            filterId = R.id.ymnc_filter_attribute
            this.name = name
            this.value = value
            this.attribute = attribute
        }

        fun cluster(name: String, value: String) = apply {
            filterId = R.id.ymnc_filter_cluster
            this.name = name
            this.value = value
        }

        @JvmOverloads
        fun customField(name: String, value: String, field: CustomField = CustomField.Refine) = apply {
            // matches needs the whole string to fit, so "red_1" passes, while "red-1" or an empty
            // string throws IllegalStateException before any builder field changes.
            if (!value.matches(Regex("[\\w]+"))) {
                throw IllegalStateException("Invalid value '$value' for custom field. Valid characters are: _a-zA-Z0-9")
            }
            filterId = R.id.ymnc_filter_custom
            this.name = name
            this.value = value
            customField = field
        }

        /**
         * Only id is required, and a missing id throws IllegalArgumentException. Resolution runs
         * in order: type from the id (an unknown id gives None), then name from that type, then
         * value from that name. For example, buildUiFilter(R.id.ymnc_filter_price_range) gives
         * type PriceRange, a config title as name, the same text as value, and bounds that read as
         * 0.
         */
        fun build(): MNCUiFilter {
            val id = filterId ?: throw IllegalArgumentException("id is missing")
            val type = type ?: id.getFilterTypeById()
            val name = name ?: FilterConfigUtils.getTitle(type)
            return MNCUiFilter(
                type,
                id,
                name,
                value ?: name,
                isVisible,
                updateUiTime,
                minValue,
                maxValue,
                attribute,
                attributeCount,
                customField
            )
        }
    }

    companion object {
        /**
         * The id overload calls setId before running init, so init can still overwrite the id.
         */
        fun buildUiFilter(init: Builder.() -> Unit) = Builder().apply(init).build()

        fun buildUiFilter(@IdRes id: Int, init: Builder.() -> Unit = {}) = Builder()
            .setId(id)
            .apply(init)
            .build()

        @JvmStatic
        fun convertUiFilters(sndFilters: List<MNCSndFilter>?): LinkedHashMap<String, List<MNCUiFilter>>? {
            // Null or empty input returns null, not an empty map.
            if (sndFilters.isNullOrEmpty()) {
                return null
            }

            val result = linkedMapOf<String, List<MNCUiFilter>>()
            // The map keeps groups in server order. If two groups share a title, the later list
            // replaces the earlier one but the key keeps its first position. A cluster group with
            // no clusters is still included when it has attributes, and convertUiFilter then gives
            // it the single placeholder entry. Groups that match neither branch are skipped, and
            // if every group is skipped the result is null.
            sndFilters.forEach { sndFilter ->
                if (sndFilter.isClusterAttribute && !sndFilter.clusters.isNullOrEmpty()) {
                    result[sndFilter.title] = convertUiFilter(sndFilter)
                } else if (!sndFilter.attributes.isNullOrEmpty()) {
                    result[sndFilter.title] = convertUiFilter(sndFilter)
                }
            }

            return if (result.isEmpty()) {
                null
            } else {
                result
            }
        }

        @JvmStatic
        fun convertUiFilter(sndFilter: MNCSndFilter?): List<MNCUiFilter> {
            if (sndFilter == null) {
                return emptyList()
            }

            val result: MutableList<MNCUiFilter>
            // A cluster group with no clusters becomes one filter named after sndFilter.value with
            // count 0. Otherwise each cluster becomes one filter, and a missing count becomes 0.
            if (sndFilter.isClusterAttribute) {
                result = if (sndFilter.clusters.isNullOrEmpty()) {
                    mutableListOf(
                        buildUiFilter {
                            setType(Type.Cluster)
                            setId(R.id.ymnc_filter_cluster)
                            setName(sndFilter.value)
                            setValue(sndFilter.value)
                            setAttribute(sndFilter.title)
                            setAttributeCount(0)
                        }
                    )
                } else {
                    sndFilter.clusters!!.map { item ->
                        buildUiFilter {
                            setType(Type.Cluster)
                            setId(R.id.ymnc_filter_cluster)
                            setName(item.name)
                            setValue(item.name)
                            setAttribute(sndFilter.title)
                            setAttributeCount(item.count ?: 0)
                        }
                    }.toMutableList()
                }

                // The "all" option is inserted at index 0 so it leads every cluster list,
                // including the single-placeholder case.
                result.add(0, FilterDialogInitializer.clusterAllOption)
            } else {
                // Attribute filters always get count 0. For example, title "Color" with item "Red"
                // gives the value "Color_Red" and the uniqueKey "<id>:Color:Color_Red".
                result = sndFilter.attributes.map { item ->

                    buildUiFilter {
                        setType(Type.Attribute)
                        setId(R.id.ymnc_filter_attribute)
                        setName(item.name)
                        // value combines the filter title and the item name
                        setValue("${sndFilter.title}_${item.name}")
                        setAttribute(sndFilter.title)
                        setAttributeCount(0)
                    }
                }.toMutableList()
            }

            return result
        }

        @JvmStatic
        fun newInstanceForValueInPropertyConfigIfExist(value: String): MNCUiFilter? {
            // Zero means the value is not in the property config. A type of None means the id
            // found has no entry in getFilterTypeById. Either case returns null.
            val id = FilterConfigRegistry.findIdForValueInPropertyConfig(value)
            val type = id.getFilterTypeById()
            return if (id != 0 && type != Type.None) {
                buildUiFilter(id) {
                    setType(type)
                    setValue(value)
                }
            } else {
                null
            }
        }
    }
}

/**
 * Any id not listed, including 0, maps to None. No id maps to Provider, so a Provider filter must
 * have its type set explicitly.
 */
fun Int.getFilterTypeById(): MNCUiFilter.Type {
    return when (this) {
        R.id.ymnc_filter_sort_relevant,
        R.id.ymnc_filter_sort_composite,
        R.id.ymnc_filter_sort_price_asc,
        R.id.ymnc_filter_sort_price_desc,
        R.id.ymnc_filter_sort_current_price_asc,
        R.id.ymnc_filter_sort_current_price_desc,
        R.id.ymnc_filter_sort_publish_desc,
        R.id.ymnc_filter_sort_publish_asc,
        R.id.ymnc_filter_sort_popularity,
        R.id.ymnc_filter_sort_popularity_sc,
        R.id.ymnc_filter_sort_end_time,
        R.id.ymnc_filter_sort_sales,
        R.id.ymnc_filter_sort_total_sales,
        R.id.ymnc_filter_sort_product_rating,
        R.id.ymnc_filter_sort_product_rating_count,
        R.id.ymnc_filter_sort_product_ranking,
        R.id.ymnc_filter_sort_bid_count_desc,
        R.id.ymnc_filter_sort_distance_asc,
        R.id.ymnc_filter_sort_merchant_product_count_desc,
        R.id.ymnc_filter_sort_merchant_rating_desc,
        R.id.ymnc_filter_sort_merchant_rating_count_desc,
        R.id.ymnc_filter_sort_merchant_like_count_desc,
        R.id.ymnc_filter_sort_merchant_item_count_desc,
        R.id.ymnc_filter_sort_merchant_rating_average_desc -> MNCUiFilter.Type.Sort

        R.id.ymnc_filter_payment_card,
        R.id.ymnc_filter_payment_zero_interest,
        R.id.ymnc_filter_payment_installment,
        R.id.ymnc_filter_payment_store,
        R.id.ymnc_filter_payment_family_mart,
        R.id.ymnc_filter_payment_711_mart,
        R.id.ymnc_filter_payment_post_office,
        R.id.ymnc_filter_payment_cash,
        R.id.ymnc_filter_payment_pockii_711,
        R.id.ymnc_filter_payment_account,
        R.id.ymnc_filter_payment_hilife -> MNCUiFilter.Type.Payment

        R.id.ymnc_filter_shipment_cvs,
        R.id.ymnc_filter_shipment_711,
        R.id.ymnc_filter_shipment_family,
        R.id.ymnc_filter_shipment_hilife,
        R.id.ymnc_filter_shipment_hilife_cash_on_delivery,
        R.id.ymnc_filter_shipment_in_stock,
        R.id.ymnc_filter_shipment_fast,
        R.id.ymnc_filter_shipment_face,
        R.id.ymnc_filter_shipment_intl,
        R.id.ymnc_filter_shipment_post_office,
        R.id.ymnc_filter_shipment_home,
        R.id.ymnc_filter_shipment_metro -> MNCUiFilter.Type.Shipment

        R.id.ymnc_filter_source_auction,
        R.id.ymnc_filter_source_shopping,
        R.id.ymnc_filter_source_store -> MNCUiFilter.Type.Source

        R.id.ymnc_filter_type_bargainable,
        R.id.ymnc_filter_type_biddable,
        R.id.ymnc_filter_type_non_bidding,
        R.id.ymnc_filter_type_cond_new,
        R.id.ymnc_filter_type_cond_used,
        R.id.ymnc_filter_type_ext_image,
        R.id.ymnc_filter_type_ext_video,
        R.id.ymnc_filter_type_has_gift,
        R.id.ymnc_filter_type_has_image,
        R.id.ymnc_filter_type_in_stock,
        R.id.ymnc_filter_type_superior,
        R.id.ymnc_filter_type_ease,
        R.id.ymnc_filter_type_store,
        R.id.ymnc_filter_type_promo_group,
        R.id.ymnc_filter_type_promo_bid,
        R.id.ymnc_filter_type_promo_new,
        R.id.ymnc_filter_type_promo_cls,
        R.id.ymnc_filter_type_has_campaign,
        R.id.ymnc_filter_type_auction_has_stock,
        R.id.ymnc_filter_type_auction_has_coupon,
        R.id.ymnc_filter_type_ship_preorder,
        R.id.ymnc_filter_type_ship_free -> MNCUiFilter.Type.Type

        R.id.ymnc_filter_price_range -> MNCUiFilter.Type.PriceRange

        R.id.ymnc_filter_biding_buy_now,
        R.id.ymnc_filter_biding_bid_one,
        R.id.ymnc_filter_biding_bid_rsrv -> MNCUiFilter.Type.Biding

        R.id.ymnc_filter_seller_rating_1_to_100,
        R.id.ymnc_filter_seller_rating_100_to_1000,
        R.id.ymnc_filter_seller_rating_1000_to_10000,
        R.id.ymnc_filter_seller_rating_above_100,
        R.id.ymnc_filter_seller_rating_above_1000,
        R.id.ymnc_filter_seller_rating_above_10000,
        R.id.ymnc_filter_seller_rating_all -> MNCUiFilter.Type.SellerRating

        R.id.ymnc_filter_location -> MNCUiFilter.Type.Location

        R.id.ymnc_filter_attribute -> MNCUiFilter.Type.Attribute

        R.id.ymnc_filter_cluster -> MNCUiFilter.Type.Cluster

        R.id.ymnc_filter_custom -> MNCUiFilter.Type.Custom

        R.id.ymnc_filter_excluded_keyword -> MNCUiFilter.Type.ExcludedKeyword

        else -> MNCUiFilter.Type.None
    }
}

/**
 * Matching uses uniqueKey rather than data-class equality, so filters that differ only in name,
 * isVisible, updateUiTime or attributeCount count as the same filter.
 */
fun List<MNCUiFilter>.hasFilter(filter: MNCUiFilter): Boolean {
    return any { it.uniqueKey == filter.uniqueKey }
}

/**
 * Removes only the first filter with the same uniqueKey, and does nothing if none matches.
 */
fun MutableList<MNCUiFilter>.removeFilter(filter: MNCUiFilter) {
    val index = indexOfFirst { it.uniqueKey == filter.uniqueKey }
    if (index >= 0) {
        removeAt(index)
    }
}

/**
 * The comparison depends on order and on duplicates. For example, [A, B] compared with [B, A] is
 * false, and [A] compared with [A, A] is false.
 */
fun List<MNCUiFilter>.isSameAs(others: List<MNCUiFilter>): Boolean {
    return map { it.uniqueKey } == others.map { it.uniqueKey }
}

fun List<MNCUiFilter>.isNotSameAs(others: List<MNCUiFilter>): Boolean {
    return !this.isSameAs(others)
}
