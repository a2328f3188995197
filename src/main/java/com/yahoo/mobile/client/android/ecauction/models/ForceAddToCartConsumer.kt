/*
 * A Disposable consumer of the kind doOnSubscribe takes, which asks the shared ApiClient to
 * renewAccountWssid; it ignores the disposable it is passed.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object ForceAddToCartConsumer : Consumer<Disposable> {
    override fun accept(t: Disposable?) {
        ApiClient.getInstance().renewAccountWssid()
    }
}
