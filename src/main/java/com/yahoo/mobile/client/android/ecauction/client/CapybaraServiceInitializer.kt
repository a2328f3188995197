/*
 * Factory lambda that asks the shared Retrofit factory for a CapybaraService with withCookie =
 * false; the cast throws ClassCastException if that factory is another type.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.network.RetrofitServiceFactory
import com.yahoo.mobile.client.android.ecauction.network.retrofit.CapybaraService

private object CapybaraServiceInitializer : () -> CapybaraService {

    override fun invoke(): CapybaraService {
        return (ApiClient.retrofitServiceFactory.value as RetrofitServiceFactory).createCapybaraService(withCookie = false)
    }
}
