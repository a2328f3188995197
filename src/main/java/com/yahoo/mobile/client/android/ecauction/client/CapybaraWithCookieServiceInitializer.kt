/*
 * Factory lambda that asks the shared Retrofit factory for a CapybaraService using the defaults of
 * createCapybaraService, unlike the initializer that passes withCookie = false.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.network.RetrofitServiceFactory
import com.yahoo.mobile.client.android.ecauction.network.retrofit.CapybaraService

private object CapybaraWithCookieServiceInitializer : () -> CapybaraService {

    override fun invoke(): CapybaraService {
        return (ApiClient.retrofitServiceFactory.value as RetrofitServiceFactory).createCapybaraService()
    }
}
