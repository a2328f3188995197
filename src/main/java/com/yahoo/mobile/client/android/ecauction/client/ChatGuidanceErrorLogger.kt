/*
 * Logs a message naming getCmsImGuidance under the "ApiClient" tag; a null throwable prints as
 * "null".
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.functions.Consumer

internal object ChatGuidanceErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        Log.e("ApiClient", "getCmsImGuidance error: $throwable")
    }
}
