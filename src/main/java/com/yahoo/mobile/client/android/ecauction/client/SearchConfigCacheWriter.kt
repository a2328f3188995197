package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsSearchConfig
import io.reactivex.functions.Consumer

/**
 * Caches the raw body, not the parsed model, under moduleId and dataKey; invalid configs leave the
 * cache untouched.
 */
class SearchConfigCacheWriter(private val moduleId: String, private val dataKey: String) : Consumer<Pair<String, CmsSearchConfig>> {
    override fun accept(bodyModelPair: Pair<String, CmsSearchConfig>) {
        val body = bodyModelPair.first
        val config = bodyModelPair.second

        // Only the raw body of a config that is worth keeping gets cached
        if (config.isValidForCache) {
            ApiClient.cacheCmsContent(moduleId, dataKey, body)
        }
    }
}
