/*
 * Combines a failure with its retry index by returning the index unchanged, dropping the error.
 */
package com.yahoo.mobile.client.android.ecauction.client

import io.reactivex.functions.BiFunction

internal object AccountWssidRetryCombiner : BiFunction<Throwable, Int, Int> {

    override fun apply(t: Throwable, retry: Int): Int = retry
}
