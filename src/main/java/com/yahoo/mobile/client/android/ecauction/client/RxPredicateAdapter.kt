/*
 * Lets a Kotlin lambda be used as an RxJava Predicate.
 */
package com.yahoo.mobile.client.android.ecauction.client

import io.reactivex.functions.Predicate

internal class RxPredicateAdapter(private val function: (Any?) -> Any) : Predicate<Any> {
    @Throws(java.lang.Exception::class)
    override fun test(t: Any): Boolean {
        val result = function.invoke(t)
        // If the lambda returns anything other than a Boolean, this cast throws a
        // ClassCastException, which Rx reports as a stream error.
        return result as Boolean
    }
}
