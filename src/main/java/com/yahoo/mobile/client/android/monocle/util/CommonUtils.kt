/*
 * Reading .exhaustive on a when makes it an expression, so missing branches fail to compile.
 */
package com.yahoo.mobile.client.android.monocle.util

@Suppress("NOTHING_TO_INLINE")
inline val <T> T.exhaustive: T
    get() = this
