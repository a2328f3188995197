/*
 * An RxJava error consumer that forwards each throwable unchanged to the callback's onFailure.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import io.reactivex.functions.Consumer

internal class OrderMessageErrorConsumer(
    private val callback: TDSCallback<*>
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        callback.onFailure(throwable)
    }
}
