/*
 * Keeps only those ECErrors whose code is non-null and appears in the given set of target codes.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECError

import io.reactivex.functions.Predicate

class TargetErrorPredicate(private val targetErrors: Set<String>): Predicate<ECError> {
    override fun test(t: ECError): Boolean {
        val code = t.code
        return code != null && targetErrors.contains(code)
    }
}
