/*
 * Maps each retry index to a one-shot 500 ms timer, so the retried source resubscribes after that
 * pause.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import org.reactivestreams.Publisher

internal object AccountWssidRetryDelay : Function<Int, Publisher<out Long>> {

    override fun apply(retry: Int): Publisher<out Long> {
        // Only the first retry (index 0) refreshes expired cookies; later retries just wait.
        if (retry == 0) {
            ECAccountManager.getInstance().refreshCookiesIfExpired()
        }
        return Flowable.timer(500, TimeUnit.MILLISECONDS)
    }
}
