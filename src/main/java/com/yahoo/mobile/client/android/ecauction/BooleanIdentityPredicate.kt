/*
 * Predicate that returns its input, so a filter keeps only true values.
 */
package com.yahoo.mobile.client.android.ecauction

import io.reactivex.functions.Predicate

private object BooleanIdentityPredicate : Predicate<Boolean> {
    override fun test(bool: Boolean) = bool
}
