package com.yahoo.mobile.client.android.tripledots.utils

/**
 * Makes a `when` an expression, so the compiler requires every case of its subject.
 */
val <T> T.exhaustive: T
    get() = this
