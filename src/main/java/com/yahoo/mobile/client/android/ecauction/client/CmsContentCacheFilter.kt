/*
 * Caching side step for a (body, model) pair: when the model passes the predicate, the raw body
 * string is stored under moduleId and dataKey.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECDataModel

import io.reactivex.functions.Consumer

internal class CmsContentCacheFilter<T : ECDataModel>(
    private val predicate: ((T) -> Boolean)?,
    private val moduleId: String,
    private val dataKey: String
) : Consumer<Pair<String, T>> {

    override fun accept(pair: Pair<String, T>) {
        val (bodyString, model) = pair
        // Without a predicate nothing is cached
        predicate?.let {
            // A false result leaves the cache untouched, and the pair itself is never changed.
            if (it(model)) {
                ApiClient.cacheCmsContent(moduleId, dataKey, bodyString)
            }
        }
    }
}
