/*
 * Coroutine helpers that turn failures into logging or a null result, and mostly let cancellation
 * pass through.
 */
package com.yahoo.mobile.client.android.ecstore.util

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Rethrows cancellation; any other error is printed and reported to the crash manager, not
 * rethrown.
 */
fun defaultCoroutineExceptionHandler() = CoroutineExceptionHandler { _, throwable ->
    if (throwable is CancellationException) {
        throw throwable
    }
    throwable.printStackTrace()
    YCrashManager.logHandledException(throwable)
}

/**
 * Only Exception subclasses become null, cancellation among them; an Error thrown in the block
 * still escapes.
 */
fun <T> runBlockingCatching(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): T? =
    try {
        runBlocking(context, block)
    } catch (e: Exception) {
        null
    }

suspend inline fun <T> suspendCatching(crossinline block: suspend () -> T): T? =
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        null
    }
