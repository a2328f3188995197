/*
 * An RxJava BiFunction that joins a body string and a CmsSearchConfig into one Pair, with the body
 * first and the config second.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsSearchConfig
import io.reactivex.functions.BiFunction

object BodyModelPairCombiner : BiFunction<String, CmsSearchConfig, Pair<String, CmsSearchConfig>> {
    @Throws(Exception::class)
    override fun apply(t1: String, t2: CmsSearchConfig): Pair<String, CmsSearchConfig> {
        return Pair(t1, t2)
    }
}
