/*
 * Lets a Kotlin lambda be used as an RxJava Function by passing each item to the lambda and
 * returning its result.
 */
package com.yahoo.mobile.client.android.ecauction.client

import io.reactivex.functions.Function

internal class RxFunctionAdapter(private val function: (Any?) -> Any) : Function<Any, Any> {
    @Throws(java.lang.Exception::class)
    override fun apply(t: Any): Any {
        return function.invoke(t)
    }
}
