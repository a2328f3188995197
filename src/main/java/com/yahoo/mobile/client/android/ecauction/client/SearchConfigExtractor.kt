/*
 * Returns the CmsSearchConfig held as the second value of a body-and-config Pair, and discards the
 * body string held first.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsSearchConfig
import io.reactivex.functions.Function

object SearchConfigExtractor : Function<Pair<String, CmsSearchConfig>, CmsSearchConfig> {
    @Throws(Exception::class)
    override fun apply(bodyModelPair: Pair<String, CmsSearchConfig>): CmsSearchConfig {
        return bodyModelPair.second
    }
}
