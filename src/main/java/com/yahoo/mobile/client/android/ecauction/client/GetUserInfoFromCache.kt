/*
 * Looks up cached user info by ecid. Any Exception from the cache is logged and turned into a null
 * result.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.cache.AuctionDataCacheManager
import com.yahoo.mobile.client.share.logging.Log

val getUserInfoFromCache = { ecid: String ->
    try {
        AuctionDataCacheManager.getInstance().getUserInfo(ecid)
    } catch (e: Exception) {
        Log.e("ApiClient", "Get cache data error: $e")
        null
    }
}
