@file:JvmName("RxAwaitKt")

package com.yahoo.mobile.client.android.ecauction.util

import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.await as awaitSingle

/**
 * Suspends until the Single succeeds and returns its value; its error is thrown.
 */
suspend fun <T : Any> Single<T>.await(): T = awaitSingle()

/**
 * Suspends until the Observable's first item and returns it; an Observable that completes empty
 * throws NoSuchElementException.
 */
suspend fun <T : Any> Observable<T>.await(): T = awaitFirst()
