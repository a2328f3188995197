/*
 * Holds one search response as a parcelable value: totals, products, category data, filters,
 * sellers, promotions, campaigns, events and an optional nested featured product result. A Builder
 * collects each collection into its own mutable one, replacing its content on every set call and
 * treating a null argument as empty; build then passes them positionally to the constructor.
 * buildSearchResult runs a configuration lambda on a fresh Builder before building.
 * getCustomCategories filters the seller's own categories by level, and the hasMetroExpressProduct
 * extension scans the default shipments for a metro express entry with a positive count.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCSearchResult(
    val total: Int = 0,
    val products: List<MNCProduct> = emptyList(),
    val categories: List<MNCCategory> = emptyList(),
    val categorySuggestions: List<MNCCategory> = emptyList(),
    // custom category name added by seller
    val customCategories: List<MNCCategory> = emptyList(),
    val sndFilters: List<MNCSndFilter> = emptyList(),
    val catTree: HashMap<Int, MNCCategory> = HashMap(),
    val categoryInfo: List<MNCCategory> = emptyList(),
    val backFill: List<MNCBackfill> = emptyList(),
    val sellers: List<MNCSeller> = emptyList(),
    val relatedKeywords: List<String> = emptyList(),
    val defaultShipments: List<MNCDefaultShipment> = emptyList(),
    val productTags: List<MNCProductTag> = emptyList(),
    val promotions: List<MNCPromotion> = emptyList(),
    val storeDds: List<MNCSeller> = emptyList(),
    val storeDdTotal: Int? = null,
    val campaigns: List<MNCCampaign> = emptyList(),
    val crossStorePromotionWeightZero: String? = null,
    val events: List<MNCEvent> = emptyList(),
    val predictedCategoryIds: List<String> = emptyList(),
    val featuredProductResult: MNCSearchResult? = null
) : Parcelable {
    /**
     * build passes arguments by position, so their order must match the constructor's parameter
     * order; featuredProductResult has no setter and stays at its null default in every result
     * built here.
     */
    class Builder {
        private var total: Int = 0
        private val products: MutableList<MNCProduct> = mutableListOf()
        private val categories: MutableList<MNCCategory> = mutableListOf()
        private val categorySuggestions: MutableList<MNCCategory> = mutableListOf()
        private val customCategories: MutableList<MNCCategory> = mutableListOf()
        private val sndFilters: MutableList<MNCSndFilter> = mutableListOf()
        /**
         * setCatTree clears and refills this map, and build hands this same map to the result.
         */
        private val catTree: HashMap<Int, MNCCategory> = HashMap()
        private val categoryInfo: MutableList<MNCCategory> = mutableListOf()
        private val backFill: MutableList<MNCBackfill> = mutableListOf()
        private val sellers: MutableList<MNCSeller> = mutableListOf()
        private val relatedKeywords: MutableList<String> = mutableListOf()
        private val defaultShipments: MutableList<MNCDefaultShipment> = mutableListOf()
        private val productTags: MutableList<MNCProductTag> = mutableListOf()
        private val promotions: MutableList<MNCPromotion> = mutableListOf()
        private val storeDds: MutableList<MNCSeller> = mutableListOf()
        private var storeDdTotal: Int? = null
        private val campaigns: MutableList<MNCCampaign> = mutableListOf()
        private var crossStorePromotionWeightZero: String? = null
        private val events: MutableList<MNCEvent> = mutableListOf()
        private val predictedCategoryIds: MutableList<String> = mutableListOf()

        fun setTotal(total: Int): Builder {
            this.total = total
            return this
        }

        /**
         * Every list setter follows this shape: clear, then add all of the argument, with null
         * read as an empty list, so setProducts(null) after setProducts(listOf(a, b)) leaves
         * products empty.
         */
        fun setProducts(products: List<MNCProduct>?): Builder {
            this.products.clear()
            this.products += products ?: emptyList()
            return this
        }

        fun setCategories(categories: List<MNCCategory>?): Builder {
            this.categories.clear()
            this.categories += categories ?: emptyList()
            return this
        }

        fun setCategorySuggestions(categorySuggestions: List<MNCCategory>?): Builder {
            this.categorySuggestions.clear()
            this.categorySuggestions += categorySuggestions ?: emptyList()
            return this
        }

        fun setCustomCategories(customCategories: List<MNCCategory>?): Builder {
            this.customCategories.clear()
            this.customCategories += customCategories ?: emptyList()
            return this
        }

        fun setSndFilters(sndFilters: List<MNCSndFilter>?): Builder {
            this.sndFilters.clear()
            this.sndFilters += sndFilters ?: emptyList()
            return this
        }

        /**
         * Copies the entries into the builder's own map; a null argument just empties it.
         */
        fun setCatTree(catTree: HashMap<Int, MNCCategory>?): Builder {
            this.catTree.clear()
            this.catTree.putAll(catTree ?: emptyMap())
            return this
        }

        fun setCategoryInfo(categoryInfo: List<MNCCategory>?): Builder {
            this.categoryInfo.clear()
            this.categoryInfo += categoryInfo ?: emptyList()
            return this
        }

        fun setBackFill(backFill: List<MNCBackfill>?): Builder {
            this.backFill.clear()
            this.backFill += backFill ?: emptyList()
            return this
        }

        fun setSellers(sellers: List<MNCSeller>?): Builder {
            this.sellers.clear()
            this.sellers += sellers ?: emptyList()
            return this
        }

        fun setRelatedKeywords(keywords: List<String>?): Builder {
            this.relatedKeywords.clear()
            this.relatedKeywords += keywords ?: emptyList()
            return this
        }

        fun setDefaultShipments(defaultShipments: List<MNCDefaultShipment>?): Builder {
            this.defaultShipments.clear()
            this.defaultShipments += defaultShipments ?: emptyList()
            return this
        }

        fun setProductTags(productTags: List<MNCProductTag>?): Builder {
            this.productTags.clear()
            this.productTags += productTags ?: emptyList()
            return this
        }

        fun setPromotions(promotions: List<MNCPromotion>?): Builder {
            this.promotions.clear()
            this.promotions += promotions ?: emptyList()
            return this
        }

        fun setStoreDds(storeDds: List<MNCSeller>?): Builder {
            this.storeDds.clear()
            this.storeDds += storeDds ?: emptyList()
            return this
        }

        /**
         * Takes a non-null Int, so storeDdTotal is null in the result only when this is never
         * called.
         */
        fun setStoreDdTotal(total: Int): Builder {
            this.storeDdTotal = total
            return this
        }

        fun setCampaigns(campaigns: List<MNCCampaign>?): Builder {
            this.campaigns.clear()
            this.campaigns += campaigns ?: emptyList()
            return this
        }

        /**
         * Stores the value as given, null included, into crossStorePromotionWeightZero.
         */
        fun setCrossStorePromotionWeighZero(crossStorePromotionWeighZero: String?): Builder {
            this.crossStorePromotionWeightZero = crossStorePromotionWeighZero
            return this
        }

        fun setEvents(events: List<MNCEvent>?): Builder {
            this.events.clear()
            this.events += events ?: emptyList()
            return this
        }

        /**
         * Unlike the other list setters this takes a non-null list, but it likewise replaces
         * rather than appends.
         */
        fun setPredictedCategoryIds(ids: List<String>): Builder {
            this.predictedCategoryIds.clear()
            this.predictedCategoryIds += ids
            return this
        }

        /**
         * The builder's mutable collections go to the constructor directly, not as copies.
         */
        fun build(): MNCSearchResult = MNCSearchResult(
            total,
            products,
            categories,
            categorySuggestions,
            customCategories,
            sndFilters,
            catTree,
            categoryInfo,
            backFill,
            sellers,
            relatedKeywords,
            defaultShipments,
            productTags,
            promotions,
            storeDds,
            storeDdTotal,
            campaigns,
            crossStorePromotionWeightZero,
            events,
            predictedCategoryIds
        )
    }

    // Custom categories below the target's level, marked as seller-defined; null when there are none.
    fun getCustomCategories(targetCategory: MNCCategory?): List<MNCCategory>? {
        // Only an empty customCategories gives null; when entries exist but none pass the level
        // filter, the result is an empty list.
        if (customCategories.isEmpty()) {
            return null
        }
        // A null target uses level -1, so every category with level 0 or more passes, a null level
        // counting as 0; a target at level 2 keeps levels 3 and up.
        val categoryLevel = targetCategory?.level ?: -1
        // apply changes the stored category objects themselves, so isSellerDefined stays true on
        // them in this result after the call.
        return customCategories.filter { (it.level ?: 0) > categoryLevel }
            .map { it.apply { isSellerDefined = true } }
    }

    companion object {
        /**
         * Runs init on a fresh Builder and builds; any field init leaves alone keeps the builder's
         * empty or null default.
         */
        fun buildSearchResult(init: Builder.() -> Unit): MNCSearchResult {
            return Builder().apply(init).build()
        }
    }
}

/**
 * Check if there's metro express in the default shipments.
 *
 * @return `true` if there is metro express; otherwise, return `false`.
 */
fun MNCSearchResult.hasMetroExpressProduct(): Boolean {
    // Returns true at the first qualifying shipment; an empty defaultShipments gives false.
    defaultShipments.forEach { shipment ->

        val isMetroExpress = shipment.name?.let {
            // count is a string: a null or unparsable count makes the shipment fail, so name
            // metro_express with count "3" qualifies, while "0" or "abc" does not.
            val count = shipment.count?.toIntOrNull()

            // The name must equal "metro_express" exactly, with case significant.
            count?.let { num ->
                it == "metro_express" &&
                        num > 0
            }
        } ?: false

        if (isMetroExpress) {
            return true
        }
    }

    return false
}
