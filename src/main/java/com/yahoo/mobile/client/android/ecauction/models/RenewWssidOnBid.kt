/*
 * Calls renewAccountWssid once per invocation and ignores the Disposable it receives, which fits
 * RxJava's doOnSubscribe hook.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object RenewWssidOnBid : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        //Renew wssid before bid
        ApiClient.getInstance().renewAccountWssid()
    }
}
