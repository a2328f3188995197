/*
 * Keeps request arguments in one string map keyed by property name. Each delegated property reads
 * and writes its own entry, and Int properties are stored as their decimal string. queryParams
 * exposes that map with null or empty entries removed.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.criteria

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("ComplexConditionChain")
internal class FeebeeCriteria(
    private val params: MutableMap<String, String?> = mutableMapOf()
) {

    /**
     * Each property's map key is its own name, so renaming a property changes the query key it
     * produces.
     */
    var keyword by StringArg()
    var page by IntArg()
    var pageSize by IntArg()
    var sort by StringArg()
    var maxPrice by IntArg()
    var minPrice by IntArg()
    var providers by StringArg()
    var excludeKeywords by StringArg()
    var encodedTitle by StringArg()
    var price by IntArg()
    var image by StringArg()
    var productGroupId by StringArg()

    /**
     * Setting a property to null keeps its key in the map, and this filter is what drops it. For
     * example, keyword = null with page = 2 yields just {page=2}.
     */
    val queryParams: Map<String, String> get() {
        return params
            .filterValues { !it.isNullOrEmpty() }
            .mapValues { it.value as String }
    }

    private class StringArg : ReadWriteProperty<FeebeeCriteria, String?> {

        override fun getValue(thisRef: FeebeeCriteria, property: KProperty<*>): String? {
            return thisRef.params[property.name]
        }

        override fun setValue(thisRef: FeebeeCriteria, property: KProperty<*>, value: String?) {
            thisRef.params[property.name] = value
        }
    }

    private class IntArg : ReadWriteProperty<FeebeeCriteria, Int?> {
        override fun getValue(thisRef: FeebeeCriteria, property: KProperty<*>): Int? {
            return thisRef.params[property.name]?.toInt()
        }

        override fun setValue(thisRef: FeebeeCriteria, property: KProperty<*>, value: Int?) {
            thisRef.params[property.name] = value?.toString()
        }
    }
}
