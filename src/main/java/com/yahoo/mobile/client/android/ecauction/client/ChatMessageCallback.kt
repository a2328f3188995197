/*
 * Adapts a TDSCallback to an RxJava SingleEmitter, sending a success result to onSuccess and a
 * failure to onError.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages

import io.reactivex.SingleEmitter

/**
 * Holds only the emitter; ChatMessageSubscriber creates a new one for each subscription.
 */
internal class ChatMessageCallback(
    private val emitter: SingleEmitter<TDSMessages>
) : TDSCallback<TDSMessages> {

    override fun onFailure(t: Throwable) = emitter.onError(t)

    override fun onSuccess(result: TDSMessages) = emitter.onSuccess(result)

}
