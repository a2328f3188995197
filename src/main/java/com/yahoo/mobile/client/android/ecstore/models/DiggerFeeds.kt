/*
 * After parsing, gives each supported feed its store, matched by storeId, and drops unsupported
 * feeds from items.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessable
import com.yahoo.mobile.client.android.ecstore.util.ArrayUtils

data class DiggerFeeds(
    @JvmField val stores: List<ECStore>? = null,
    @JvmField val nextOffset: String? = null,
    @JvmField val totalItems: Int = 0,
    @JvmField val items: List<DiggerFeed>? = null) : PostProcessable {

    override fun postProcess() {
        // With no items there is nothing to link, so the store map is never built.
        if (!ArrayUtils.isNotEmpty(items)) {
            return
        }

        val storeMap = HashMap<String, ECStore>()
        stores?.let {
            for (store in it) {
                // A later store with the same id replaces an earlier one.
                storeMap[store.storeId] = store
            }
        }

        items?.let {
            // Removal needs a mutable iterator; if the list does not give one, items stay
            // unchanged.
            val iterator = it.iterator() as? MutableIterator<DiggerFeed> ?: return@let
            while (iterator.hasNext()) {
                val feed = iterator.next()
                // ignore unsupported type, no need for store map.
                if (feed.isSupported) {
                    // An id not found among stores sets store to null.
                    feed.store = storeMap[feed.storeId]
                } else {
                    iterator.remove()
                }
            }
        }
    }
}
