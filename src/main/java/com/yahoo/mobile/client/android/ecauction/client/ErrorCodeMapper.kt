/*
 * Maps each ECError to its code, which may be null, for RxJava map operators.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECError

import io.reactivex.functions.Function

object ErrorCodeMapper : Function<ECError, String?> {
    override fun apply(t: ECError): String? {
        return t.code
    }

}
