/*
 * Builds the UtherCriteria for an item search from the user's search conditions. build writes the
 * fields shared by every property, then asks a nested builder chosen by app property (Sas, Store
 * or Auction) for a second criteria holding that property's filters, sort, seller and
 * store-dropdown settings. It merges that criteria in with += and finally applies the caller's
 * extraCriteria. Each nested builder runs applyFilterSet on its own criteria first and later reads
 * back the sort that call produced.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MNCUtherHostEnv
import com.yahoo.mobile.client.android.monocle.criteria.Sort
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress
import com.yahoo.mobile.client.android.monocle.criteria.MNCFieldValue
import com.yahoo.mobile.client.android.monocle.criteria.MNCSetOption
import com.yahoo.mobile.client.android.monocle.criteria.Order
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.util.StringUtils

class ProductUtherCriteriaBuilder(private val property: MNCAppProperty,
                                  private val conditionData: MNCSearchConditionData,
                                  private val hostEnv: MNCUtherHostEnv) {

    private val criteria = UtherCriteria()

    fun build(): UtherCriteria {

        criteria.applyKeyword(conditionData)
        criteria.applyAttributeFilters(conditionData)
        criteria.applyCategoryOnGlobalSearch(conditionData)
        criteria.applyGroupId(conditionData)
        criteria.applyBarCode(conditionData)
        criteria.applyGname(conditionData)
        criteria.applyPagination(conditionData)
        criteria.applyFormat()
        criteria.applyPromotionId(conditionData)
        criteria.applyProductIds(conditionData)
        criteria.applySpaceId(conditionData)

        // Any other property throws IllegalStateException through error().
        val criteriaFromProperty: UtherCriteria =
            when(property) {
                MNCAppProperty.Sas ->
                    SasCriteriaBuilder(hostEnv, conditionData).build()
                MNCAppProperty.Store ->
                    StoreCriteriaBuilder(conditionData).build()
                MNCAppProperty.Auction ->
                    AuctionCriteriaBuilder(conditionData).build()
                else ->
                    error("Uther not yet supported ${property.name}")
            }

        criteria += criteriaFromProperty
        // Extras run last, so a Replace extra wins over any field set above and a Merge extra
        // appends to it; the same criteria is returned.
        return criteria.applyExtraCriteria(conditionData)
    }

    class SasCriteriaBuilder(private val hostEnv: MNCUtherHostEnv,
                             private val conditionData: MNCSearchConditionData) {
        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            criteria.property = "sas"
            criteria.searchTarget = "ecItem"
            criteria.showMoreCluster = 1
            // Fills sort, ranking, refine, price, rating and location fields before the Sas-only
            // fields below.
            criteria.applyFilterSet(MNCAppProperty.Sas, conditionData)

            val promotion = conditionData.promotion
            // The promotion id goes into promotionIds here, while the shared applyPromotionId step
            // writes promotionId.
            promotion?.let {
                criteria.promotionIds = promotion.id
            }

            criteria.applyCluster(conditionData)

            // Shopping category is only sent for a non-seller-defined category outside of the narrow-down entries
            val category = conditionData.category
            category?.let {
                var categoryId = category.id
                val categoryLevel = category.level
                val isSellerDefinedCategory  = category.isSellerDefined
                if (categoryId != null && categoryLevel != null && !isSellerDefinedCategory){
                    if (!(conditionData.srpEntry == MNCSearchConditionData.SrpEntry.CategoryNarrowDown) && !(conditionData.srpEntry == MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog)) {
                        // With keyword "tv", all four category fields are cleared. With an empty
                        // keyword and category "123" at level 2, shoppingCategory becomes "123"
                        // and shoppingCategoryLevel "2", while cid and clv are cleared.
                        if (conditionData.searchableKeyword.isNotEmpty()) {
                            criteria.cid = null
                            criteria.clv = null
                            criteria.shoppingCategory = null
                            criteria.shoppingCategoryLevel = null
                        } else {
                            criteria.cid = null
                            criteria.clv = null
                            criteria.shoppingCategory = categoryId
                            criteria.shoppingCategoryLevel = categoryLevel.toString()
                        }
                    } else {
                        // Narrow-down entries clear only the shopping fields and leave cid and clv
                        // as they are.
                        criteria.shoppingCategory = null
                        criteria.shoppingCategoryLevel = null
                    }

                }

            }

            // A missing campaign leaves campaign_ids null.
            criteria.campaign_ids = conditionData.campaign?.id

            val seller = conditionData.seller
            if (seller != null) {
                // A Sas seller sets only isStoreSearch, and a shopping seller also sets
                // isShoppingStoreSearch. A seller that is neither still gets storeDD 0 and
                // storeIds, but no search flag.
                if (seller.isSas) {
                    criteria.isStoreSearch = 1
                } else if (seller.isShopping) {
                    criteria.isShoppingStoreSearch = 1
                    criteria.isStoreSearch = 1
                }
                criteria.storeDD = 0
                criteria.storeIds = seller.id

                // The store category takes the category whatever its isSellerDefined value, as
                // long as both id and level exist.
                val categoryId = category?.id
                val categoryLevel = category?.level
                if (categoryId != null && categoryLevel != null) {
                    criteria.storeCid = categoryId
                    criteria.storeClv = categoryLevel.toString()
                }

            } else {
                // Without a seller, the store dropdown is turned on with 10 hits.
                criteria.storeDD = 1
                criteria.storeDDHits = 10
            }

            // Backfill is requested only when no seller is given.
            criteria.isBackfillEnabled = if (seller != null) 0 else 1

            if (hostEnv == MNCUtherHostEnv.Staging) {
                criteria.isTestStoreIncluded = 1
            }

            return criteria
        }
    }

    class StoreCriteriaBuilder(private val conditionData: MNCSearchConditionData) {
        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            criteria.applyFilterSet(MNCAppProperty.Store, conditionData)

            val seller = conditionData.seller
            if (seller != null) {
                // A comma in the id means several stores: "12,34" splits into 2 parts and goes to
                // stids, while "12" goes to stid.
                if (seller.id.split(",").size > 1) {
                    criteria.stids = seller.id
                } else {
                    criteria.stid = seller.id
                }
                criteria.storeDD = 0
                criteria.isStoreSearch = 1
                criteria.storeCategoryGroupQueried = 1
            } else {
                criteria.storeDD = 1
            }

            val category = conditionData.category
            // Only seller-defined categories become stcid and stclv; other categories go through
            // the shared category step.
            if (category != null && category.isSellerDefined) {
                criteria.stcid = category.id
                criteria.stclv = category.level
            }

            // The small-web flag ends true only with no seller, a relevance sort and no barcode;
            // the later checks can only turn it off.
            var isSmallWebEnable = false
            if (seller==null) {
                val sort = criteria.sort
                // criteria.sort here is the value applyFilterSet just wrote, so that call must run
                // first.
                if (sort != null && sort.contains(Sort.Relevant.value)) {
                    isSmallWebEnable = true
                }
                criteria.storeDDHits = 10
            }


            // This runs after the relevance check and renames the field, for example "-price"
            // becomes "-p"; a null sort stays null.
            criteria.sort = criteria.sort?.replace("price","p")

            val barCode = conditionData.barCode
            if (! barCode.isNullOrEmpty()) {
                isSmallWebEnable = false
            }

            if (seller!=null)
                isSmallWebEnable = false

            // Backfill needs a non-zero backfill setting and no seller.
            var backfill = conditionData.backfill != 0 && (seller == null);

            // enabled_ad mirrors the small-web flag, and the search chain is chosen by
            // UtherSearchChain.Store from both flags.
            criteria.enabled_ad = if (isSmallWebEnable) 1 else 0

            criteria.searchChain = UtherSearchChain.Store.getValue(backfill,isSmallWebEnable)


            return criteria
        }
    }

    class AuctionCriteriaBuilder(private val conditionData: MNCSearchConditionData) {

        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            criteria.applyFilterSet(MNCAppProperty.Auction, conditionData)

            val seller = conditionData.seller
            if (seller != null) {
                // A seller turns off dedup and the store dropdown.
                criteria.sellers = seller.id
                criteria.isStoreSearch = 1
                criteria.isdedup = 0
                criteria.storeDD = 0
            } else {
                criteria.storeDD = 1
                criteria.storeDDHits = 10
            }

            val category = conditionData.category
            if (category != null && category.isSellerDefined) {
                // Only the seller-defined category id is sent; its level is not.
                criteria.store_category = category.id
            }
            // The order of the next two steps matters. A relevance sort switches ranking to
            // "MLRCLICKV3spam". Only when no sort was chosen and applyFilterSet set the rank
            // "MLRAUCPOPV2" is the sort defaulted to relevance.
            criteria.sort?.let {
                if (it.contains(Sort.Relevant.value)) {
                    criteria.rw_vespa = "MLRCLICKV3spam"
                }
            }
            if (criteria.sort == null && criteria.rw_vespa == "MLRAUCPOPV2") {
                criteria.sort = Sort.Relevant.value
            }

            // This is the counterpart of the isdedup 0 set in the seller branch.
            if (conditionData.seller == null) {
                criteria.isdedup = 1
            }

            // Refine "a,b" becomes "a,b,-prop_2,-prop_3". The empty string that applyFilterSet
            // writes for no refine gives only the two exclusions.
            criteria.refine = if (criteria.refine.isNullOrEmpty())
                "-prop_2,-prop_3"
            else "${criteria.refine},-prop_2,-prop_3"

            // latlong is sent as "lat,long" only with a metro location, metro-express filtering on
            // and both coordinates present.
            conditionData.metroLocation?.let {
                if (conditionData.isFilterByMetroExpress()) {
                    val lat = it.latitude
                    val long = it.longitude
                    if (lat != null && long != null) {
                        criteria.latlong = "$lat,$long"
                    }
                }
            }

            val barCode = conditionData.barCode
            // Small web starts on only when the barcode is null or empty, and a seller turns it
            // off.
            var isSmallWebEnable = barCode.isNullOrEmpty()

            if (conditionData.seller!=null)
                isSmallWebEnable = false

            // Backfill needs a non-zero backfill setting and no seller.
            val backfill = conditionData.backfill != 0 && conditionData.seller == null

            criteria.enabled_ad = if (isSmallWebEnable) 1 else 0

            criteria.searchChain = UtherSearchChain.Auction.getValue(backfill,isSmallWebEnable)

            // Social packages follow the same small-web flag as enabled_ad.
            criteria.isSocialPackageEnabled = if (isSmallWebEnable) 1 else 0

            return criteria
        }
    }
}

/**
 * An explicit cluster wins, and an empty one clears flc rather than falling back. Only a null
 * cluster falls back to the filter set's cluster, and flc is left untouched when that is null too.
 */
private fun UtherCriteria.applyCluster(conditionData: MNCSearchConditionData) {
    val cluster = conditionData.cluster
    when {
        null != cluster -> {
            flc = if (cluster.isEmpty()) null else cluster
        }
        else -> {
            val filterSet = conditionData.filterSet
            filterSet.cluster?.let { flc = it.value }
        }
    }
}

/**
 * cid starts at "0". A category that is not seller-defined overwrites cid and clv and copies a
 * non-empty cidPath, so with no category or a seller-defined one, cid stays "0".
 */
private fun UtherCriteria.applyCategoryOnGlobalSearch(conditionData: MNCSearchConditionData) {
    cid = "0"
    conditionData.category?.let { category ->
        with(category) {
            if (!isSellerDefined) {
                clv = level
                cid = id
                if (cidPath.isNotEmpty()) {
                    this@applyCategoryOnGlobalSearch.cidPath = category.cidPath
                }
            }
        }
    }
}

private fun UtherCriteria.applyGname(conditionData: MNCSearchConditionData) {
    // A null gname leaves the field untouched, and an empty one clears it.
    conditionData.gname?.let { gname = if (it.isEmpty()) null else it }
}

private fun UtherCriteria.applyBarCode(conditionData: MNCSearchConditionData) {
    // Same rule as gname: a null barcode leaves the field and an empty one clears it.
    conditionData.barCode?.let {
        barcode = if (it.isEmpty()) null else it
    }
}

/**
 * Only qt is set here, never the group id itself. A non-empty id gives "nddid", an empty one gives
 * null and a null one leaves qt untouched.
 */
private fun UtherCriteria.applyGroupId(conditionData: MNCSearchConditionData) {
    conditionData.nddGroupId?.let {
        qt = if (it.isNotEmpty()) "nddid" else null
    }
}

private fun UtherCriteria.applyKeyword(conditionData: MNCSearchConditionData) {
    p = conditionData.searchableKeyword
}

private fun UtherCriteria.applyPagination(conditionData: MNCSearchConditionData) {
    hits = conditionData.limit
    offset = conditionData.offset
}

private fun UtherCriteria.applyFormat() {
    format = "json"
}

private fun UtherCriteria.applySpaceId(conditionData: MNCSearchConditionData) {
    spaceId = conditionData.spaceId
}

private fun UtherCriteria.applyAttributeFilters(conditionData: MNCSearchConditionData) {
    // An empty attribute list gives an empty string, not null.
    flt = conditionData.filterSet.attributes.joinToString(",") {
        it.value
    }
}

private fun UtherCriteria.applyPromotionId(conditionData: MNCSearchConditionData) {
    conditionData.promotion?.let {
        promotionId = it.id
    }
}

private fun UtherCriteria.applyProductIds(conditionData: MNCSearchConditionData) {
    productIds = StringUtils.getStringWithComma(conditionData.productIds)
}

/**
 * Each extraCriteria key is written through UtherCriteria's index operator. Int becomes its
 * decimal string, Boolean becomes "1" or "0" and String is used as is. An MNCFieldValue either
 * replaces the field or appends to it after a comma, so current "a" merged with "b" gives "a,b".
 * Any other type throws IllegalStateException naming the value's class.
 */
private fun UtherCriteria.applyExtraCriteria(conditionData: MNCSearchConditionData): UtherCriteria {
    conditionData.extraCriteria?.let { extraCriteria ->
        val keys = extraCriteria.keySet()
        keys.forEach { key ->
            when (val value = extraCriteria.get(key)) {
                is Int -> {
                    this[key] = value.toString()
                }
                is Boolean -> {
                    this[key] = if (value) "1" else "0"
                }
                is String -> {
                    this[key] = value
                }
                is MNCFieldValue -> {
                    val mncFieldValue =
                        value
                    when (mncFieldValue.option) {
                        MNCSetOption.Replace -> {
                            this[key] = mncFieldValue.value
                        }
                        MNCSetOption.Merge -> {
                            this[key] = get(key) + "," + mncFieldValue.value
                        }
                    }
                }
                else -> {
                    throw IllegalStateException("Unsupported type of value '${value!!::class.java.simpleName}' from ${extraCriteria::class.java.simpleName}")
                }
            }
        }
    }
    return this
}

/**
 * Every sort option is resolved through FilterConfigUtils. For each of sort, order and rank, the
 * last option that supplies it wins; rank becomes rw_vespa and descending order adds a "-" prefix
 * to the sort.
 */
private fun UtherCriteria.applyFilterSet(
    property: MNCAppProperty,
    conditionData: MNCSearchConditionData
) {
    val filterSet = conditionData.filterSet
    // filter sort
    var sort = ""
    var order = ""
    var rank = ""
    filterSet.sorts.map {
        FilterConfigUtils.getSort(it.id)
    }.forEach {
        it["sort"]?.let { sort = it.value }
        it["order"]?.let { order = if (it == Order.Desc) "-" else "" }
        it["rank"]?.let { rank = it.value }
    }
    if (sort.isNotEmpty()) {
        this.sort = order + sort
    }
    if (rank.isNotEmpty()) {
        rw_vespa = rank
    }

    // refine
    val newRefine = filterSet.getRefineValues().toMutableList()
    // getRefineValues adds every custom value, so the first PromotionTag custom is moved out into
    // promotionTag and one matching entry is removed from the list.
    filterSet.customs.firstOrNull { it.customField == MNCUiFilter.CustomField.PromotionTag }
        ?.let {
            promotionTag = it.value
            newRefine.remove(it.value)
        }
    refine = newRefine.joinToString(",")

    // price range
    filterSet.priceRange?.let {
        // Zero bounds are not sent. A max at or above the property's default maximum is also
        // dropped, so only a tighter upper limit reaches the request.
        it.minPrice.let { minp = if (it > 0) it else null }
        it.maxPrice.let { maxp = if (it > 0 && it < property.getDefaultMaxPrice()) it else null }
    }

    // seller rating
    filterSet.sellerRatings.firstOrNull()?.let {
        // Only the first seller-rating entry is used, and zero bounds are not sent.
        it.minRating.let { minr = if (it > 0) it else null }
        it.maxRating.let { maxr = if (it > 0) it else null }
    }

    // location
    uloc0 = filterSet.locations.joinToString(",") { it.value }
}

private fun MNCAppProperty.getDefaultMaxPrice(): Int {
    // Reads the default maximum from the property's filter manager dialog initializer.
    return filterManager.dialogInitializer.defaultMaxPrice
}

/**
 * Collects refine values in a fixed order: shipments, payments, types, customs, sources, then
 * bidding filters. mapNotNull drops ids that FilterConfigUtils cannot resolve, while customs and
 * sources are added as their raw values.
 */
private fun MNCUiFilterSet.getRefineValues(): List<String> {
    val refine = mutableListOf<String>()

    refine.addAll(shipments.mapNotNull {
        FilterConfigUtils.getShipment(it.id)?.value
    })

    refine.addAll(payments.mapNotNull {
        FilterConfigUtils.getPayment(it.id)?.value
    })

    refine.addAll(types.mapNotNull {
        FilterConfigUtils.getExtraFilter(it.id)?.value
    })

    refine.addAll(customs.map {
        it.value
    })

    refine.addAll(sources.map {
        it.value
    })

    refine.addAll(bidingFilters.mapNotNull {
        FilterConfigUtils.getBidingFilter(it.id)?.value
    })

    return refine
}
