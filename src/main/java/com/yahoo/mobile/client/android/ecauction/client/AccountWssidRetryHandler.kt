package com.yahoo.mobile.client.android.ecauction.client

import io.reactivex.Flowable
import io.reactivex.functions.Function

import org.reactivestreams.Publisher

private object AccountWssidRetryHandler : Function<Flowable<Throwable>, Publisher<*>> {

    /**
     * Zipping with range(0, 3) allows three retries; a fourth failure finds the range used up, so
     * no further retry follows.
     */
    override fun apply(attempts: Flowable<Throwable>): Publisher<*> =
            attempts
                    .zipWith(
                            Flowable.range(0, 3),
                            AccountWssidRetryCombiner)
                    .flatMap(AccountWssidRetryDelay)
}
