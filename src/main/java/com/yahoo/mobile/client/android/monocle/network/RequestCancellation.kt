/*
 * Returns a cancellation handler that cancels the receiver request.
 */
package com.yahoo.mobile.client.android.monocle.network

internal fun MNCDefaultCancellableRequest.cancelOnCancellation(): (Throwable?) -> Unit = { cancel() }
