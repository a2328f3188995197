package com.yahoo.mobile.client.android.ecauction.client

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

import org.reactivestreams.Publisher

private object AccountWssidRetryHandler : Function<Flowable<Throwable>, Publisher<*>> {

    /**
     * Zipping with range(0, 4) allows three retries; a fourth failure is passed on as the error, so
     * no further retry follows.
     */
    override fun apply(attempts: Flowable<Throwable>): Publisher<*> =
            attempts
                    .zipWith(
                            Flowable.range(0, 4),
                            BiFunction { error: Throwable, attempt: Int ->
                                if (attempt < 3) AccountWssidRetryCombiner.apply(error, attempt) else throw error
                            })
                    .flatMap(AccountWssidRetryDelay)
}
