/*
 * Logs a stream error at error level under the ApiClient tag, naming getECCmsLiveHallBanners.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.functions.Consumer

object LiveHallBannersErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("ApiClient", "getECCmsLiveHallBanners error: $e")
    }
}
