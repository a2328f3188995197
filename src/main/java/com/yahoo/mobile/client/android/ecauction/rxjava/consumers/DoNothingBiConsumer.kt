package com.yahoo.mobile.client.android.ecauction.rxjava.consumers

import io.reactivex.functions.BiConsumer

/**
 * Takes the result and the error of a Single and drops both, so a fire-and-forget request never
 * reaches the global error handler.
 */
class DoNothingBiConsumer<T, U> : BiConsumer<T, U> {
    override fun accept(t: T, u: U) = Unit
}
