/*
 * RxJava filter that passes only URL strings of at least one character.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import io.reactivex.functions.Predicate

internal object NonEmptyUrlPredicate : Predicate<String> {
    override fun test(url: String): Boolean {
        return url.length > 0
    }

}
