/*
 * Reduces a bodiless Retrofit response to whether its HTTP status was in the 2xx range.
 */
package com.yahoo.mobile.client.android.ecauction.client

import io.reactivex.functions.Function

import retrofit2.Response

private object BlockListingsResponseMapper : Function<Response<Unit>, Boolean> {
    override fun apply(t: Response<Unit>): Boolean = t.isSuccessful
}
