/*
 * An RxJava error consumer that logs an advertisement listing failure at info level, including the
 * throwable's string form.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.functions.Consumer

object AdvertisementErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.i("ProductItemContainerStore", "Advertisement listings failed: error = [$e]")
    }
}
