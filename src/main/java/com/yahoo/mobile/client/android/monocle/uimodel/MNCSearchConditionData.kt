/*
 * Holds the state of one product or merchant search as a parcelable value: keyword, category or
 * cluster, seller, campaign, filters, location and paging window. Getters derive the hint text,
 * the keyword sent to search, and whether the search sits in a category, cluster or seller,
 * falling back between fields when one is empty. Helpers mutate the shared filterSet in place, and
 * extension functions compare it with a freshly reset default set to detect changes. clone copies
 * by parceling, and the paging setters are internal, so other modules go through setLimit and
 * setOffset.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCExtraCriteria
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes and reads only constructor properties, which clone relies on; the derived
 * getters in the body are recomputed, not parceled.
 */
@Parcelize
data class MNCSearchConditionData(
    private var _keyword: String? = "",
    private var _cluster: String? = null,
    var productIds: List<String>? = null,
    var category: MNCCategory? = null,
    var categoryExtra: MNCCategoryExtra? = null,
    val filterSet: MNCUiFilterSet = MNCUiFilterSet(),
    var srpEntry: SrpEntry = SrpEntry.None,
    var nddGroupId: String? = null,
    var barCode: String? = null,
    var seller: MNCSeller? = null,
    var gname: String? = null,
    var campaign: MNCCampaign? = null,
    var promotion: MNCPromotion? = null,
    var uiSpec: MNCSearchUiSpec = MNCSearchUiSpec(),
    var customDefaultFilterSet: MNCCustomDefaultFilterSet? = null,
    var extraCriteria: MNCExtraCriteria? = null,
    var gpsLocation: Location? = null,
    var metroLocation: MNCMetroLocation? = null,
    private var _offset: Int = 0,
    private var _limit: Int = 20,
    var backfill: Int = BACKFILL_TYPE_DEFAULT,
    var searchTarget: SearchTarget = SearchTarget.Product,
    var spaceId: String? = null,
) : MNCConditionData(), Parcelable {

    /**
     * Records how the result page was entered; srpEntry starts as None.
     */
    enum class SrpEntry {
        None,
        CategoryNarrowDown,
        CategoryNarrowDownFromDialog
    }

    /**
     * Page size paired with offset; _limit defaults to 20 and _offset to 0.
     */
    var limit: Int
        get() = _limit
        internal set(value) {
            _limit = value
        }
    var offset: Int
        get() = _offset
        internal set(value) {
            _offset = value
        }

    /**
     * An explicitly set cluster wins. When it is null or empty, the filter set's cluster name is
     * used, except that a cluster named CLUSTER_ALL_TEXT yields null. For example, with _cluster
     * empty and that filter cluster selected, the getter returns null and hasCluster is false.
     */
    var cluster: String?
        get() {
            val value = _cluster
            val filterCluster = filterSet.cluster
            return if (value.isNullOrEmpty()) {
                if (filterCluster != null && filterCluster.name != CLUSTER_ALL_TEXT) {
                    filterCluster.name
                } else {
                    null
                }
            } else {
                value
            }
        }
        set(value) { _cluster = value }

    /**
     * Reading returns barCode whenever it is non-empty; writes only change _keyword and turn null
     * into an empty string.
     */
    override var keyword: String?
        get() = if (barCode.isNullOrEmpty()) {
            _keyword
        } else {
            barCode
        }
        set(value) {
            _keyword = value ?: ""
        }

    enum class SearchTarget {
        Product,
        Merchant
    }

    /**
     * Keeps the current sort only if it is among the left, price or right ids the filter bar
     * offers for this search; otherwise it replaces it in filterSet with the dialog's default
     * sort.
     */
    fun applyAvailableSort(property: MNCAppProperty) {
        val sortManager = property.filterBarConfig

        val leftIds = sortManager.getLeftSortIds(this)
        val priceIds = sortManager.getPriceSortIds()
        val rightIds = sortManager.getRightSortIds()

        // 如果都不包含，就改用預設選项
        if (leftIds.none { filterSet.hasSort(it) } &&
            priceIds.none { filterSet.hasSort(it) } &&
            rightIds.none { filterSet.hasSort(it) } ) {
            filterSet.setSort(property.filterManager.dialogInitializer.getDefaultSort(this))
        }
    }

    /**
     * Resets the shared filterSet in place using defaults computed from this condition.
     */
    fun applyDefaultFilterSet(): MNCUiFilterSet {
        return filterSet.resetToDefault(this)
    }

    /**
     * 取得搜尋目前所在的頁面名稱
     * 若無顯示頁面名稱，則統一回傳「全站搜尋」
     * @return 無顯示頁面，回傳「全站搜尋」，否則根據目前情況回傳相應的目錄或品項名稱
     */
    val categoryOrClusterName: String? get() {
        // Outside any valid category or cluster, the global-search string is returned, even when a
        // seller is set.
        if (!isInCategoryOrCluster()) {
            return string(R.string.ymnc_search_global)
        }

        // Falls back in order: a non-empty categoryExtra display name, then the category title,
        // then the cluster. An empty category title is returned as is.
        return categoryExtra?.displayName?.takeIf { it.isNotEmpty() }
            ?: category?.title
            ?: cluster
    }

    val hasCategory: Boolean
        get() = category != null

    val hasCategoryWithLevel: Boolean
        get() = category?.isValidCategory() == true && category?.level != null

    val hasCluster: Boolean
        get() = !cluster.isNullOrEmpty()

    val hasKeyword: Boolean
        get() = !keyword.isNullOrEmpty()

    val hasSeller: Boolean
        get() = seller != null

    /**
     * 是否包含有效分類資訊。
     */
    val hasValidCategory: Boolean
        get() = categoryExtra != null || (category?.isValidCategory() == true)

    /**
     * 目前搜尋是否於特定目錄或品項下
     */
    fun isInCategoryOrCluster(): Boolean {
        // True when a category, cluster or categoryExtra is present and any set category is valid.
        // For example, an invalid category plus a cluster gives true && false, so the result is
        // false.
        return (hasCategory || hasCluster || categoryExtra != null) && (!hasCategory || category?.isValidCategory() ?: false)
    }

    /**
     * 目前搜索是否在特定賣場或是賣家上
     */
    fun isInStoreOrSeller() = hasSeller

    // Deep copy through a Parcel round trip
    override fun clone(): MNCSearchConditionData {
        // Writes this object with writeValue, rewinds, and reads a new instance back with this
        // class's loader; the Parcel is recycled after reading.
        val parcel = Parcel.obtain()
        parcel.writeValue(this)
        parcel.setDataPosition(0)
        val data = parcel.readValue(MNCSearchConditionData::class.java.classLoader) as MNCSearchConditionData
        parcel.recycle()
        return data
    }

    /**
     * Picks the hint source by priority: the campaign header, then the seller name when in a
     * seller but not a category or cluster, otherwise categoryOrClusterName. An empty source
     * yields an empty string; any other source is formatted into the category hint.
     */
    override val hintText: String? get() {
        val keywordHint = (
            if (campaign != null) {
                string(R.string.ymnc_campaign_srp_header)
            } else {
                if (isInStoreOrSeller() && !isInCategoryOrCluster()) {
                    sellerName
                } else {
                    categoryOrClusterName
                }
            }
        )?.takeIf { it.isNotEmpty() }

        return if (keywordHint.isNullOrEmpty()) {
            ""
        } else {
            string(R.string.ymnc_search_category_hint, keywordHint)
        }
    }

    // 給予搜尋使用的關鍵字，目錄關鍵字與自行輸入的關鍵字
    val searchableKeyword: String
        get() {
            // A non-empty nddGroupId is returned alone, and a barcode search sends an empty
            // keyword. Otherwise the typed keyword and the categoryExtra keyword are joined. For
            // example, shoes and red give "shoes red", while red alone gives "red".
            return when {
                nddGroupId.isNullOrEmpty().not() -> nddGroupId?.takeIf { it.isNotEmpty() } ?: ""
                barCode.isNullOrEmpty().not() -> ""
                else -> {
                    StringBuilder().apply {
                        keyword?.takeIf { it.isNotEmpty() }?.let {
                            append(it)
                        }

                        categoryExtra?.keyword?.takeIf { it.isNotEmpty() }?.let {
                            // The space is added only after a typed keyword, so the result never
                            // starts with a space.
                            if (isNotEmpty()) {
                                append(' ')
                            }

                            append(it)
                        }
                    }.toString()
                }
            }
        }

    /**
     * Uses the store name when non-empty, otherwise the seller id; with no seller, returns an
     * empty string.
     */
    val sellerName: String get() {
        return seller?.storeName
            ?.takeIf { it.isNotEmpty() }
            ?: seller?.id
            ?: ""
    }

    companion object {
        /**
         * The cluster getter treats a filter cluster with this name as no cluster.
         */
        const val CLUSTER_ALL_TEXT: String = "全部"

        /**
         * Values for backfill; the constructor defaults to BACKFILL_TYPE_DEFAULT.
         */
        const val BACKFILL_TYPE_DEFAULT = -1
        const val BACKFILL_TYPE_DISABLE = 0
        const val BACKFILL_TYPE_ENABLE = 1
    }
}

fun MNCSearchConditionData.getMetroLocationCity(): String? = metroLocation?.city

fun MNCSearchConditionData.getMetroLocationDistrict(): String? = metroLocation?.district

/**
 * Needs both a GPS fix and a metro location; either one alone gives false.
 */
val MNCSearchConditionData.hasUserGpsLocation: Boolean
    get() = (gpsLocation != null) && (metroLocation != null)

/**
 * 是否有搜索 (Category or Cluster)
 */
fun MNCSearchConditionData.shouldDisplayCategoryLabel(): Boolean =
    hasCategory || (hasCluster && !hasKeyword)

/**
 * False only for a cluster-only search without a keyword, which is exactly the case where
 * shouldDisplayCategoryLabel is true through its cluster branch.
 */
fun MNCSearchConditionData.shouldDisplayClusterSelector(): Boolean =
    hasCategory || (!hasCluster || hasKeyword)

/**
 * 是否有選 MetroExpress
 */
fun MNCSearchConditionData.isFilterByMetroExpress(): Boolean =
    filterSet.hasShipment(R.id.ymnc_filter_shipment_metro)

/**
 * 是否是依照到期時間由近到遠排序
 */
fun MNCSearchConditionData.isTimeLeftAsc(): Boolean =
    filterSet.hasSort(R.id.ymnc_filter_sort_end_time)

internal fun MNCSearchConditionData.isActivatedDefaultSort(): Boolean {
    // Reads the merchant default sort id from the global MonocleEnvironment app property rather
    // than from a passed-in property.
    val defaultSortId = MonocleEnvironment.appProperty.filterBarConfig.getDefaultMerchantSortId()
    return filterSet.hasSort(defaultSortId)
}

/**
 * Ui Filter 組成的 String 是否有異動
 */
fun MNCSearchConditionData.isFilterChanged() =
    MNCUiFilterSet().apply { resetToDefault(this@isFilterChanged) }
        .stringFilters() != filterSet.stringFilters()

/**
 * Ui Filter 組成的 String 是否在排除 sortType 後有異動
 */
internal fun MNCSearchConditionData.isFilterChangedExceptSortType(): Boolean {
    // Builds a separate default set, so the comparison leaves filterSet untouched.
    val defaultFilter = MNCUiFilterSet().apply { resetToDefault(this@isFilterChangedExceptSortType) }
    // Strips the sort part out of the full filter string by plain text replacement. Both sides are
    // stripped the same way, so only non-sort differences remain.
    val defaultFilterExceptTypeSort = defaultFilter
        .stringFilters()
        .replace(
            defaultFilter.stringFilters(filterType = MNCUiFilter.Type.Sort), ""
        )
    val currentFilterExceptTypeSort = filterSet
        .stringFilters()
        .replace(
            filterSet.stringFilters(filterType = MNCUiFilter.Type.Sort), ""
        )
    return currentFilterExceptTypeSort != defaultFilterExceptTypeSort
}

/**
 * Public route to the internal limit setter; setOffset does the same for offset.
 */
fun MNCSearchConditionData.setLimit(limit: Int) {
    this.limit = limit
}

fun MNCSearchConditionData.setOffset(offset: Int) {
    this.offset = offset
}

/**
 * Works on a copy of uiSpec.customFilterOptions and skips duplicates. It adds at most three
 * filters: the first event tag or ship code, the activated one if it differs from the first, and a
 * promotion tag when the result names a cross-store promotion and no seller is set.
 */
internal fun MNCSearchConditionData.addCustomFiltersForFilterDialog(searchResult: MNCSearchResult) {
    val customFilterOptions = uiSpec.customFilterOptions.toMutableList()
    val searchEventTags = searchResult.events
        .filter { it.isEventTagging || it.isShipCode }
    // Only the first matching event is offered, even when several are returned.
    searchEventTags.firstOrNull()?.let { event ->
        val uiFilter = MNCUiFilter.buildUiFilter {
            customField(event.tag, event.filterValue)
        }
        if (!customFilterOptions.contains(uiFilter)) {
            customFilterOptions.add(uiFilter)
        }
    }
    val activatedEventTag = searchEventTags.find { it.isActivated }
    // Skipped when the activated event is the first one, because that one was added above.
    if (activatedEventTag != null && activatedEventTag != searchEventTags.firstOrNull()) {
        val uiFilter = MNCUiFilter.buildUiFilter {
            customField(activatedEventTag.tag, activatedEventTag.filterValue)
        }
        if (!customFilterOptions.contains(uiFilter)) {
            customFilterOptions.add(uiFilter)
        }
    }

    val crossStorePromotionWeightZero = searchResult.crossStorePromotionWeightZero
    // The promotion filter is left out of seller searches.
    if (!crossStorePromotionWeightZero.isNullOrEmpty() && !hasSeller) {
        val uiFilter = MNCUiFilter.buildUiFilter {
            customField(
                string(R.string.ymnc_filter_custom_item, crossStorePromotionWeightZero),
                crossStorePromotionWeightZero,
                MNCUiFilter.CustomField.PromotionTag
            )
        }
        if (!customFilterOptions.contains(uiFilter)) {
            customFilterOptions.add(uiFilter)
        }
    }

    // Replaces the previous options with the extended list.
    uiSpec.customFilterOptions = customFilterOptions
}

/**
 * Names the selected sort for tracking by searching the left, price and right sort ids in that
 * order. It prefixes the matched label and returns na when nothing is selected.
 */
internal fun MNCSearchConditionData.getI13nSortName(): String {
    val applicationContext = ContextRegistry.getApplicationContext()
    val selectedSorts = filterSet.sorts
    if (selectedSorts.isEmpty()) {
        return "na"
    }
    // Only the first selected sort is reported.
    val selectedSortId = selectedSorts[0].id
    val filterConfig = MonocleEnvironment.appProperty.filterBarConfig
    val leftSortIds = filterConfig.getLeftSortIds(this)
    val leftSortNames = filterConfig.getLeftSortStrings(this, applicationContext)
    // leftSortNames is read at the same index as leftSortIds, so the two lists must line up; the
    // right-side lists below follow the same rule.
    leftSortIds.forEachIndexed { index, id ->
        if (selectedSortId == id) {
            return "排序_${leftSortNames[index]}"
        }
    }

    val priceSortIds = filterConfig.getPriceSortIds()
    priceSortIds.forEachIndexed { index, s ->
        if (selectedSortId == s) {
            // Index 0 of the price ids gets the first label, and any other index gets the second.
            val sortTitleName = when (index) {
                0 -> "價格低到高"
                else -> "價格高到低"
            }
            return "排序_$sortTitleName"
        }
    }
    val rightSortIds = filterConfig.getRightSortIds()
    val rightSortNames = filterConfig.getRightSortStrings(applicationContext)
    rightSortIds.forEachIndexed { index, id ->
        if (selectedSortId == id) {
            return "排序_${rightSortNames[index]}"
        }
    }

    // Reached when the selected id is in none of the three lists.
    return "na"
}
