/*
 * Same caching step as CmsContentCacheFilter, but the predicate is a required RxJava Predicate.
 * The raw body, not the model, is cached.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECDataModel

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

internal class CmsContentCacher<T : ECDataModel>(
    private val predicate: Predicate<T>,
    private val moduleId: String,
    private val dataKey: String
) : Consumer<Pair<String, T>> {

    override fun accept(pair: Pair<String, T>) {
        val (bodyString, model) = pair
        // An exception thrown by test propagates out of accept.
        if (predicate.test(model)) {
            ApiClient.cacheCmsContent(moduleId, dataKey, bodyString)
        }
    }
}
