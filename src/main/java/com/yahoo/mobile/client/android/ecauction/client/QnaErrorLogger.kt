/*
 * Logs a stream error at error level under the ApiClient tag, including the throwable's string
 * form.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.functions.Consumer

object QnaErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("ApiClient", "getECCmsLiveBanner error: $e")
    }
}
