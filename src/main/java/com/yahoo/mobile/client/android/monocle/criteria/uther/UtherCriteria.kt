/*
 * Collects search request parameters in one mutable string map, with typed properties that read
 * and write that map under their own names. String properties store values as they are; Int
 * properties convert to and from decimal strings. Callers fill it through properties, set or
 * plusAssign, then read queryParams to get the entries that have a value.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The given map is stored as is, so a caller that passes its own map sees every later change made
 * through this object.
 */
class UtherCriteria(private val params: MutableMap<String, String?> = mutableMapOf()) {
       /**
        * Reads any key, including keys that no property declares.
        */
       operator fun get(key: String): String? =
           params[key]
       /**
        * Each delegate uses the Kotlin property name as the map key, so renaming a property
        * changes the key that gets sent, e.g. rw_vespa is stored under "rw_vespa".
        */
       var qt: String? by StringArg()
       /**
        * Setting clv = 3 stores "3" under "clv".
        */
       var clv: Int? by IntArg()
       var searchChain: String? by StringArg()
       var cid: String? by StringArg()
       var maxp: Int? by IntArg()
       var minp: Int? by IntArg()
       var offset: Int? by IntArg()
       var hits: Int? by IntArg()
       var gname: String? by StringArg()
       var refine: String? by StringArg()
       var p: String? by StringArg()
       var rw_vespa: String? by StringArg()
       var sort: String? by StringArg()
       var maxr: Int? by IntArg()
       var minr: Int? by IntArg()
       var isdedup: Int? by IntArg()
       var sellers: String? by StringArg()
       var store_category: String? by StringArg()
    var storeDD: Int? by IntArg()
    var flagshipStoreDD: Int? by IntArg()
    var storeDDHits: Int? by IntArg()
    var isStoreSearch: Int? by IntArg()
    var isShoppingStoreSearch: Int? by IntArg()
    var barcode: String? by StringArg()
    var stcid: String? by StringArg()
    var stclv: Int? by IntArg()
    var stid: String? by StringArg()
    var stids: String? by StringArg()
    var promotionId: String? by StringArg()
    var campaign_ids: String? by StringArg()
    var flc: String? by StringArg()
    var flt: String? by StringArg()
    var gdt: String? by StringArg()
    var ad: String? by StringArg()
    var cust_cid: String? by StringArg()
    var uloc0: String? by StringArg()
    var merchant_id: String? by StringArg()
    var enabled_ad: Int? by IntArg()
    var format: String? by StringArg()
    var cidPath: String? by StringArg()
    var property: String? by StringArg()
    var searchTarget: String? by StringArg()
    var promotionTag: String? by StringArg()
    var isBackfillEnabled: Int? by IntArg()
    var promotionIds: String? by StringArg()
    var storeIds: String? by StringArg()
    var storeCid: String? by StringArg()
    var storeClv: String? by StringArg()
    var storeCategoryGroupQueried: Int? by IntArg()
    var productIds: String? by StringArg()
    var latlong: String? by StringArg()
    var isTestStoreIncluded: Int? by IntArg()
    var eventType: String? by StringArg()
    var eventGroupId: String? by StringArg()
    var spaceId: String? by StringArg()
    var shoppingCategory: String? by StringArg()
    var shoppingCategoryLevel: String? by StringArg()
    var showMoreCluster: Int? by IntArg()
    var isSocialPackageEnabled: Int? by IntArg()
    var isShoppingDD: Int? by IntArg()
    var partner: String? by StringArg()

    // Only parameters with a non-empty value are sent
    val queryParams: Map<String, String>
           get() = params.filterValues { !it.isNullOrEmpty() }.mapValues { it.value as String }

       /**
        * Copies every entry of the other criteria, overwriting equal keys; a null there replaces a
        * value here, so queryParams then drops that key.
        */
       operator fun plusAssign(criteria: UtherCriteria) {
           params.putAll(criteria.params)
       }

       /**
        * Stores a raw string with no conversion, so a non-numeric value under an Int property's
        * key makes that property's getter throw.
        */
       operator fun set(key: String, value: String) {
           params[key] = value
       }

    private class StringArg : ReadWriteProperty<UtherCriteria, String?> {
        override fun getValue(thisRef: UtherCriteria, property: KProperty<*>): String? =
                thisRef.params[property.name]

        override fun setValue(thisRef: UtherCriteria, property: KProperty<*>, value: String?) {
            thisRef.params[property.name] = value
        }
    }

    private class IntArg : ReadWriteProperty<UtherCriteria, Int?> {
        /**
         * toInt throws NumberFormatException for a stored value that is not an integer, including
         * "".
         */
        override fun getValue(thisRef: UtherCriteria, property: KProperty<*>): Int? =
                thisRef.params[property.name]?.toInt()

        override fun setValue(thisRef: UtherCriteria, property: KProperty<*>, value: Int?) {
            // Keeps the key with a null value instead of removing it; queryParams filters it out.
            if (value == null) {
                thisRef.params[property.name] = null
            } else {
                thisRef.params[property.name] = value.toString()
            }
        }
    }
}
