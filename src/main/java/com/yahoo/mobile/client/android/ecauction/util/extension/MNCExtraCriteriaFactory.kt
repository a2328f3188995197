@file:JvmName("MNCExtraCriteriaFactory")

package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.monocle.criteria.MNCExtraCriteria
import com.yahoo.mobile.client.android.monocle.criteria.MNCSetOption

/**
 * Extension functions for MNCExtraCriteria
 */

/**
 * Adds defaults like [`spaceId`] to this criteria.
 *
 * @return this criteria, with params overridden by the entries of [`customFieldMap`].
 */
fun MNCExtraCriteria.withDefaults(customFieldMap: Map<String, String>): MNCExtraCriteria {

    // The defaults are written before the custom entries, so an entry with the same key, such as
    // spaceId, replaces them.
    put(key = "searchChain", value = "auction")
    put(key = "spaceId", value = "YOUR_SPACE_ID")
    put(key = "enabled_ad", value = "0")
    put(key = "isdedup", value = "0")

    // The early return only skips an empty loop. The result is the same either way.
    if (customFieldMap.isEmpty()) {
        return this
    }

    customFieldMap.entries.forEach {
        put(key = it.key, value = it.value, option = MNCSetOption.Replace)
    }

    return this

}
