package com.yahoo.mobile.client.android.ecshopping.util

import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.util.concurrent.CancellationException
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Returns default [CoroutineExceptionHandler], which log the exception to the crash logging solution and throw it up when is a [CancellationException].
 * @see CoroutineExceptionHandler
 * @see CancellationException
 * @return Default [CoroutineExceptionHandler]
 */
fun defaultCoroutineExceptionHandler(): CoroutineExceptionHandler =
    CoroutineExceptionHandler { _, throwable ->
        if (throwable is CancellationException) throw throwable
        // Any other error is printed and logged, then swallowed.
        throwable.printStackTrace()
        YCrashManager.logHandledException(throwable)
    }

/**
 * Runs a new coroutine and blocks the current thread until its completion.
 * This function should not be used from a coroutine. It is designed to bridge regular blocking code
 * to libraries that are written in suspending style, to be used in `main` functions and in tests.
 * @param context override the default coroutine context.
 * @param block a suspending block inside which to execute coroutines with the provided *context*.
 * @return the result of the suspending block, or null if it threw an [Exception]
 * @see [runBlocking]
 */
fun <T> runBlockingCatching(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): T? = try {
    // Only Exception is caught, so Errors still propagate. A null result cannot be told apart from
    // a block that returned null.
    runBlocking(context, block)
} catch (ex: Exception) {
    null
}

/**
 * Calls the specified suspending [block] and returns its result if invocation was successful,
 * or null if any [Throwable] was thrown from the [block] function execution.
 */
@OptIn(ExperimentalContracts::class)
suspend inline fun <T> suspendCatching(crossinline block: suspend () -> T): T? {
    // The contract lets callers assign a val inside block.
    contract {
        callsInPlace(block, InvocationKind.EXACTLY_ONCE)
    }
    // Every Throwable is caught, including CancellationException, so a cancelled caller gets null
    // instead of the cancellation carrying on.
    return try {
        block.invoke()
    } catch (e: Throwable) {
        null
    }
}
