/*
 * Error-resume function that turns an ApiRequestException into a successful response with a null
 * first field and the exception's errors, and passes any other throwable on as an error.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

private class ForceAddToCartErrorHandler : Function<Throwable, SingleSource<out ECPostResponseBase>> {

    override fun apply(t: Throwable): SingleSource<out ECPostResponseBase> {
        if (t is ApiRequestException) {
            return Single.just(ECPostResponseBase(null, t.errors))
        }
        return Single.error(t)

    }
}
