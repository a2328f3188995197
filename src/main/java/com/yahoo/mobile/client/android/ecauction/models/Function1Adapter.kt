/*
 * Wraps a Kotlin function so it can be passed where RxJava expects a Function.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Function

internal class Function1Adapter<T : Any, R : Any>(private val function: Function1<T, R>) : Function<T, R> {
    override fun apply(t: T): R = function(t)
}
